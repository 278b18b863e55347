/*
 * Contract for choosing among ArcgisMarkerInfoBean entries: loading, searching and paging either
 * across everything or within one orgId, plus reading back all loaded entries.
 */
package com.welnefen.hzz.patrol.presenter;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.List;

public interface IResponsibilityChoosePresenter {
    List<ArcgisMarkerInfoBean> getTotalDatas();

    void getDatas();

    void getDatasByOrg(String orgId);

    void doSearch(String word, String searchType);

    void doSearchByOrg(String word, String orgId, String searchType);

    void loadMore();

    void loadMoreByOrg(String orgId);


}
