/*
 * Callbacks from a billboard summary: a picture tap reports its URL and view, and a map tap
 * reports longitude and latitude.
 */
package com.welnefen.hzz.home.listener;

import android.view.View;

/**
 * apply:地图 - 公示牌详情 - 点击公示牌简况后 - 回调;
 */

public interface ArcgisMapBillboardDetailsClickListener {

    void onPictureClick(String picUrl, View v);

    void onMapClick(double lng, double lat);

}
