/*
 * Callbacks for the personal patrol record list: replace the rows, append a loaded page, report
 * load-more state, control the refresh indicator and set the empty view.
 */
package com.welnefen.hzz.patrol.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IMyPatrolRecordFragment {
    void closeRefrsh();

    void updateRecyDatas(List<MultiItemEntity> list);

    void onSetEmptyView(int loadError);

    void setRefreshing(boolean b);

    void loadMoreFailed();

    void loadMoreComplete();

    void loadMoreEnd(boolean gone);

    void onLoadMoreNotifyData(List<MultiItemEntity> list);
}
