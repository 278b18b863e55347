/*
 * Declares river search by keyword, area, level resource id and a list of integers, paging, and
 * the area and level spinner entries.
 */
package com.welnefen.hzz.home.presenter;

import java.util.List;

/**
 * arcgis河道详情
 */

public interface IArcgisMapRiverDetailsPresenter {
    void doSearch(String keywordString, String area, int levelResId, List<Integer> list);

    void doLoadMore();

    List<String> getAreaSpinnerDatas();

    List<String> getLevelSpinnerDatas();
}
