/*
 * Contract for home screen and map data. The HttpListener methods return nothing, so their results
 * can only come back through the listener. doGPSTrans instead takes a full URL and reports through
 * GPSTransListener. getLogoUrl is the one method that returns a value directly: a stored string.
 */
package com.welnefen.hzz.home.model;

import com.welnefen.hzz.home.listener.GPSTransListener;
import com.welnefen.hzz.nohttp.HttpListener;

/**
 * apply: 监看
 */

public interface IHomeModel {

        void getHomeDatas(HttpListener<String> listener);

        void getAllArcgisMapRiverDatas(HttpListener<String> listener);

        void getArcgisMapRiverDatas(HttpListener<String> listener,String riverCode);

        void getArcgisMapRiverBillBoardDatas(HttpListener<String> listener,String rane);

        void getArcgisMapRiverBillBoardDatasTwo(HttpListener<String> listener,String rane);

        void getArcgisMapOutfallDatas(HttpListener<String> listener);

        void getArcgisMapWaterQualityPointDatas(HttpListener<String> listener, String pointName);

        void getArcgisMapRiverDetailsDatas(int pageNumber, String riverName, String riverLevel,
                                           String orgIds,String riverGovernorName, HttpListener<String> listener);

        void getArcgisMapBillBoardDatas(HttpListener<String> listener,String riverLevel,String billBoardName,
                                        String riverName, int pageNumber);

        void doGPSTrans(GPSTransListener listener, String url);

        String getLogoUrl();

}
