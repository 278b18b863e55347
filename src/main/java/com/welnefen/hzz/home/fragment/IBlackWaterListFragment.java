/*
 * View contract for the paged black-water list: it replaces or appends rows, toggles the refresh
 * indicator and reports the end, failure or completion of a load-more.
 */
package com.welnefen.hzz.home.fragment;

import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;

import java.util.List;

public interface IBlackWaterListFragment {
    void updateDatas(List<BlackWaterListFragmentRecyclerBean> rowsBeans);

    void addDatas(List<BlackWaterListFragmentRecyclerBean> rowsBeans);

    void closeRefresh();

    void showRefresh();

    void loadMoreEnd();

    void loadMoreFailed();

    void loadMoreComplete();

}
