/*
 * Declares loading billboards by tab position, area and level, paging the list, and supplying the
 * level spinner entries.
 */
package com.welnefen.hzz.home.presenter;

import java.util.List;

/**
 * arcgis地图广告牌详情
 */

public interface IArcgisMapBillboardDetailsPresenter {
    void getBillboardDatas(int currentCheckedPosition, String area, String levelString);

    void doLoadMore();

    List<String> getLevelSpinnerDatas();
}
