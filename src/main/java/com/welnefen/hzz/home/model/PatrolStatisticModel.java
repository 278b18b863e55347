/*
 * Requests three patrol statistics for one organization area and time range: patrol counts,
 * problem counts and handling rate. Each method builds its request the same way: the base address
 * from AppUtils, the token from the "hzz_user_file" preferences, an area parameter only when one
 * is given, and the two times. Each then calls CallServer with code 24, 25 or 26 respectively.
 */
package com.welnefen.hzz.home.model;

import android.app.Activity;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

/**
 * apply: 巡查统计
 */

public class PatrolStatisticModel implements IPatrolStatisticModel {

    private Activity activity;
  

    /**
     * Only the activity is kept; each request method opens the preferences anew to read the token.
     */
    public PatrolStatisticModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * 巡查次数
     */
    @Override
    public void getPatrolStatisticData(String orgArea, String startTime, String endTime,
                                       HttpListener<String> httpListener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/hzxc/sjxhcs";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        SharePreUtils sharePreUtils = new SharePreUtils(activity, "hzz_user_file");
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // The area is sent only when it is non-null and not blank after trimming. For example, "
        // " is dropped, while " 12 " passes the check and is sent untrimmed as " 12 ".
        if(null != orgArea && !TextUtils.isEmpty(orgArea.trim())){
            request.add("orgarea",orgArea);
        }
        request.add("starttime",startTime);
        request.add("endtime",endTime);
        CallServer.getInstance().request(activity, 24, request, httpListener);
    }

    /**
     * 问题相关
     */
    @Override
    public void getQuestionStatisticData(String orgArea, String startTime, String endTime, HttpListener<String> httpListener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/hzxc/wentitongji2";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        SharePreUtils sharePreUtils = new SharePreUtils(activity, "hzz_user_file");
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        if(null != orgArea && !TextUtils.isEmpty(orgArea.trim())){
            // The same area goes under the key "org" here, and under "orgarea" for patrol counts.
            request.add("org",orgArea);
        }
        request.add("starttime",startTime);
        request.add("endtime",endTime);
        CallServer.getInstance().request(activity, 25, request, httpListener);
    }

    /**
     * 处理率
     */
    @Override
    public void getDisposeStatisticData(String orgArea, String startTime, String endTime, HttpListener<String> httpListener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/hzxc/xuHeWenTiChuLiLv4moblie";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        SharePreUtils sharePreUtils = new SharePreUtils(activity, "hzz_user_file");
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        if(null != orgArea && !TextUtils.isEmpty(orgArea.trim())){
            // This endpoint is a GET and uses the camel-case keys areaId, startTime and endTime,
            // unlike the two POST endpoints above.
            request.add("areaId",orgArea);
        }
        request.add("startTime",startTime);
        request.add("endTime",endTime);
        CallServer.getInstance().request(activity, 26, request, httpListener);
    }
}
