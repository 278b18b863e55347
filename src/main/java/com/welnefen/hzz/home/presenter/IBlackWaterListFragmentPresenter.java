/*
 * Declares the first load, search and paging of a list, plus lookup of the item bean at an adapter
 * position.
 */
package com.welnefen.hzz.home.presenter;

import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;

/**
 * BlackWaterFrag列表详情
 */

public interface IBlackWaterListFragmentPresenter {
    void doLoadMore();

    void doSearch(String query);

    void doInitData();

    BlackWaterListFragmentRecyclerBean getDataBean(int position);
}
