/*
 * View contract for the river list: return a chosen name rather than coordinates, replace or
 * append rows, toggle search, and drive load-more states.
 */
package com.welnefen.hzz.home.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IArcgisMapRiverDetailsActivity {
    void finishActivity(String name);

    void updateRecyDatas(List<MultiItemEntity> lists);

    void addRecyDatas(List<MultiItemEntity> lists);

    void showSearchView();

    void closeSearchView();

    void setNeedLoadMore();

    void loadMoreFailed();

    void loadMoreEnd();

    void loadMoreComplete();
}
