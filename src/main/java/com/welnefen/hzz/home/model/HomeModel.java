/*
 * Builds the home screen and map requests: announcements, rivers, billboards, outfalls, water
 * quality points, and paged river and billboard searches. Every method except doGPSTrans and
 * getLogoUrl takes the base address from AppUtils and adds the token saved in the "hzz_user_file"
 * preferences as the Authorization header. Each of those methods passes the request, the activity
 * and a numeric request code to the shared CallServer instance. doGPSTrans instead runs a plain
 * HttpURLConnection GET on its own thread and reports through GPSTransListener. The activity from
 * the constructor also serves as the NoHttp cancel sign for most map requests.
 */
package com.welnefen.hzz.home.model;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.home.listener.GPSTransListener;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * apply: 监看
 */

public class HomeModel implements IHomeModel {

    private Activity context;

    private SharePreUtils sharePreUtils;

    /**
     * The activity is kept for every CallServer call and cancel sign, and it opens the preferences
     * that supply the token for each request.
     */
    public HomeModel(Activity context) {
        this.context = context;
        sharePreUtils = new SharePreUtils(context, "hzz_user_file");
    }

    /**
     * 获取首页数据
     */
    @Override
    public void getHomeDatas(HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/wjhzz/fcNotice/getAllGGTB";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));

        CallServer.getInstance().request(context, 2, request, listener);
    }

    /**
     * 首页--地图--所有水域初始化
     */
    @Override
    public void getAllArcgisMapRiverDatas(HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/baseinfo/fcriverinfob/infoSimpleList";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        // Page 1 with size 100000 and isPaging false asks for the whole river list in one
        // response, unlike getArcgisMapRiverDetailsDatas, which pages 20 rows at a time. This
        // request carries no cancel sign.
        request.add("pageNumber", "1");
        request.add("pageSize", "100000");
        request.add("isPaging", "false");

        CallServer.getInstance().request(context, 27, request, listener);
    }

    /**
     * 地图 - 获取当前页河道数据
     */
    @Override
    public void getArcgisMapRiverDatas(HttpListener<String> listener,String riverCode) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/baseinfo/fcriverinfob/infoList";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Tagging the request with the activity as its NoHttp cancel sign lets it be cancelled by
        // sign, together with the other map requests tagged with the same activity.
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("pageNumber", "1");
        // Non-paged mode with a page size of 1000; the river code filter goes under the lowercase
        // key "rivercode".
        request.add("pageSize", "1000");
        request.add("isPaging", "false");
        request.add("rivercode", riverCode);

        CallServer.getInstance().request(context, 3, request, listener);
    }

    /**
     * 地图 - 获取当前页公示牌数据
     */
    @Override
    public void getArcgisMapRiverBillBoardDatas(HttpListener<String> listener, String rane) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/baseinfo/fcRiverpublicsigns/infoListTeturnGridModel";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("pageNumber", "1");
        request.add("pageSize", "1000");
        request.add("isPaging", "false");
        // The level value in rane goes under the camel-case key "riverLevel". The request is sent
        // under code 28, the same code getArcgisMapBillBoardDatas uses.
        request.add("riverLevel", rane);

        CallServer.getInstance().request(context, 28, request, listener);
    }

    /**
     * 首页地图-公示牌树节点二级获取
     */
    @Override
    public void getArcgisMapRiverBillBoardDatasTwo(HttpListener<String> listener,String rane) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/baseinfo/fcRiverpublicsigns/infoListTeturnGridModel";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("pageNumber", "1");
        request.add("pageSize", "1000");
        request.add("isPaging", "false");
        request.add("riverLevel", rane);

        // Identical to getArcgisMapRiverBillBoardDatas except for request code 29, so the two
        // requests differ only in the code CallServer receives.
        CallServer.getInstance().request(context, 29, request, listener);
    }

    /**
     * 首页-地图-获取所有排口数据
     */
    @Override
    public void getArcgisMapOutfallDatas(HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/intoriveroutinfo/fcIntoriveroutB/selectAllIntoRiverOutInfo";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));

        CallServer.getInstance().request(context, 4, request, listener);
    }

    /**
     * 首页-地图-获取所有点位数据
     */
    @Override
    public void getArcgisMapWaterQualityPointDatas(HttpListener<String> listener, String pointName) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/sectionhistory/fcSectionHistory/getAllSectionsInfo";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));

        CallServer.getInstance().request(context, 5, request, listener);
    }

    /**
     * 首页地图 - 获取当前所有河道数据
     */
    @Override
    public void getArcgisMapRiverDetailsDatas(int pageNumber, String riverName, String riverLevel,
                                              String orgIds, String riverGovernorName, HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/baseinfo/fcriverinfob/infoList";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("isPaging", "true");
        // Paged mode: a pageNumber of 3 becomes the string "3" and is sent with page size 20 and
        // isPaging true.
        request.add("pageNumber", pageNumber + "");
        request.add("pageSize", "20");
        // Filter keys on this endpoint are all lowercase (rivername, orgids, riverlevel,
        // rivergovernorname), unlike the camel-case keys on the billboard endpoint, and they must
        // match the server exactly.
        request.add("rivername", riverName);
        request.add("orgids", orgIds);
        request.add("riverlevel", riverLevel);
        request.add("rivergovernorname", riverGovernorName);

        CallServer.getInstance().request(context, 11, request, listener);
    }

    /**
     * 首页地图 - 获取当前所有公示牌数据
     */
    @Override
    public void getArcgisMapBillBoardDatas(HttpListener<String> listener,String riverLevel,String billBoardName,
                                           String riverName, int pageNumber) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/baseinfo/fcRiverpublicsigns/infoListTeturnGridModel";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setCancelSign(context);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        // Same endpoint as the billboard tree requests, but in paged mode with 20 rows per page,
        // plus name filters under camel-case keys.
        request.add("isPaging", "true");
        request.add("pageNumber", pageNumber + "");
        request.add("pageSize", "20");
        request.add("riverLevel", riverLevel);
        request.add("publicsignsname", billBoardName);
        request.add("riverName", riverName);

        CallServer.getInstance().request(context, 28, request, listener);
    }


    /**
     * 地图-gps定位点坐标转换
     */
    @Override
    public void doGPSTrans(final GPSTransListener listener, final String url) {
        // The GET runs on a new raw Thread, so both listener callbacks arrive on that background
        // thread rather than the main thread. A caller that updates views must post back to the UI
        // thread itself.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection connection = null;
                BufferedReader bufferedReader = null;
                try {
                    URL urls = new URL(url);
                    connection = (HttpURLConnection) urls.openConnection();
                    // A read that stalls for 15000 ms throws, which lands in the catch block and
                    // reaches onFailed.
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("GET");
                    //返回的原数据
                    StringBuffer datas = new StringBuffer();

                    // getInputStream performs the request and throws an IOException for HTTP error
                    // statuses, which also routes to onFailed. The body is decoded as UTF-8.
                    bufferedReader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream(), "UTF-8"));
                    // readLine strips line breaks, so a body made of the lines "ab" and "cd"
                    // reaches onSuccess as "abcd".
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        datas.append(line);
                    }
                    listener.onSuccess(datas.toString());
                } catch (Exception e) {
                    listener.onFailed(e);
                    e.printStackTrace();
                } finally {
                    // Cleanup runs after both success and failure. A failure while closing the
                    // reader is ignored, so disconnect still runs.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    @Override
    public String getLogoUrl() {
        // Returns the value stored under the key "logoRrl" in the same preferences; the key must
        // stay spelled exactly this way to match the key used where the value is saved.
        return sharePreUtils.getString("logoRrl", "");
    }
}
