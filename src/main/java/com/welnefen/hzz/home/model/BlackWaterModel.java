/*
 * Requests black and odorous water data: a history list paged and filtered by river name, and
 * chart counts. Both calls send the token stored in the "hzz_user_file" preferences as the
 * Authorization header. Each passes its request to CallServer under its own code, 32 for the list
 * and 33 for the chart.
 */
package com.welnefen.hzz.home.model;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

/**
 * apply: 黑臭水体
 */

public class BlackWaterModel implements IBlackWaterModel {

    private Context context;

    private SharePreUtils sharePreUtils;

    /**
     * The context must be an Activity, because both request methods cast it to Activity before
     * calling CallServer and would otherwise throw ClassCastException.
     */
    public BlackWaterModel(Context context) {
        this.context = context;
        sharePreUtils = new SharePreUtils(context, "hzz_user_file");
    }

    @Override
    public void getBlackWaterListDatas(HttpListener<String> listener, String pageNumber,
                                       String riverName) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/blackwaterhistory/cBlackwaterhistory/selectAllNewInfos";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("pageNumber", pageNumber);
        // Page size is fixed at 20, while the page number arrives from the caller already as a
        // string.
        request.add("pageSize", "20");
        request.add("rivername", riverName);

        CallServer.getInstance().request((Activity) context, 32,
                request, listener);
    }

    @Override
    public void getBlackWaterChartDatas(HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/blackandsmellywater/fcBlackandsmellywaterB/selectBlackWaterCount";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));

        CallServer.getInstance().request((Activity) context, 33,
                request, listener);
    }
}
