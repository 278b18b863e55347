/*
 * Fetches one page of the full notice list for the information center. The constructor opens the
 * "hzz_user_file" preferences once. Each getNotifyData call builds a GET request from
 * AppUtils.getBaseIp(), the stored token and the two paging values. It then hands the request to
 * the shared CallServer instance with the activity and request code 15.
 */
package com.welnefen.hzz.home.model;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

/**
 * apply: 信息中心--通知（全部）
 */

public class AllNotifyModel implements IAllNotifyModel {

    private Activity context;
    private SharePreUtils sharePreUtils = null;

    public AllNotifyModel(Activity context) {
        this.context = context;
        sharePreUtils = new SharePreUtils(context, "hzz_user_file");
    }

    /**
     * 获取所有通知列表
     */
    @Override
    public void getNotifyData(int pageNumber, int pageSize, HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/wjhzz/fcNotice/getZbtbList";
        Request<String> tokenRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        tokenRequest.addHeader("Authorization",sharePreUtils.getString("token",""));
        tokenRequest.add("pageNumber",pageNumber);
        tokenRequest.add("pageSize",pageSize);
        CallServer.getInstance().request(context, 15, tokenRequest, listener);
    }
}
