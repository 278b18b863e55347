package com.welnefen.hzz.home.listener;

/**
 * apply: 地图--gps定位点坐标转换
 */

public interface GPSTransListener {
    //成功
    void onSuccess(String result);

    //失败
    void onFailed(Exception e);
}
