package com.welnefen.hzz.home.listener;

/**
 * apply: 地图 - 公示牌详情 - 公示牌列表页 - 公示牌item跳转按钮 - 点击回调
 */

public interface ArcgisMapDetailsMapBtnListener {

    /**
     * Gives the item's position, longitude first and latitude second.
     */
    void onMapBtnClickListener(double lng, double lat);
}
