/*
 * View callbacks that a presenter uses to drive a notice list: replace or append data, report
 * paging and refresh state, and choose the empty view.
 */
package com.welnefen.hzz.home.activity;

import com.welnefen.hzz.bean.HomeNoticeBean;

import java.util.List;

public interface IAllNotifyActivity {
    // 刷新加载更多
    void updateNotifyData(List<HomeNoticeBean> recyDatas);

    void onLoadMoreNotifyData(List<HomeNoticeBean> recyDatas);

    void loadMoreComplete();

    void loadMoreEnd(boolean gone);

    void loadMoreFailed();

    void setRefreshing(boolean refreshing);

    void onSetEmptyView(int viewRes);
}
