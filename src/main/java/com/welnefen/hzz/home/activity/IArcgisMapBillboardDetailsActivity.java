/*
 * View contract for the billboard detail list: return chosen coordinates, replace or append rows,
 * toggle search, and report paging outcomes.
 */
package com.welnefen.hzz.home.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IArcgisMapBillboardDetailsActivity {
    void finishActivity(double x, double y);

    void updateRecyDatas(List<MultiItemEntity> lists);

    void addRecyDatas(List<MultiItemEntity> lists);

    void showSearchView();

    void closeSearchView();

    void loadMoreFailed();

    void loadMoreEnd();

    void loadMoreComplete();
}
