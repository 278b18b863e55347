package com.welnefen.hzz.home.listener;

/**
 * apply: 地图 - 河流详情 - 点击来源地图 - 地图点击回调
 */

public interface ArcgisMapRiverDetailsClickListener {

    /**
     * The click data arrives as raw JSON text, and the listener has to parse it.
     */
    void mapClick(String json);
}
