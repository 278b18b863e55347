/*
 * Operations a selection list screen exposes: appending or replacing ArcgisMarkerInfoBean rows,
 * three load-more outcomes, and showing or closing search.
 */
package com.welnefen.hzz.patrol.activity;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.List;

public interface IResponsibilityChooseActivity {
    void addRecyDatas(List<ArcgisMarkerInfoBean> lists);

    void updateRecyDatas(List<ArcgisMarkerInfoBean> lists);

    void loadMoreFailed();

    void loadMoreEnd();

    void loadMoreComplete();

    void closeSearchView();

    void showSearchView();
}
