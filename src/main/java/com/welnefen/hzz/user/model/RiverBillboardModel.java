/*
 * Fetches the public sign entries of one river from the server as a raw string and hands the
 * response to the caller's listener. The request asks for the whole list without paging. It
 * carries the login token stored in hzz_user_file and uses the owning activity as its cancel sign,
 * so a token should be saved before this is called.
 */
package com.welnefen.hzz.user.model;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

public class RiverBillboardModel implements IRiverBillboardModel {
    private Activity context;

    public RiverBillboardModel(Activity context) {
        this.context = context;
    }

    @Override
    public void getDataInfo(String riverId, HttpListener<String> httpListener) {
        Request<String> stringRequest = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/baseinfo/fcRiverpublicsigns/infoListTeturnGridModel", RequestMethod.POST);
        stringRequest.setCancelSign(context);
        stringRequest.addHeader("Authorization", new SharePreUtils(MyApplication.getContext(),"hzz_user_file").getString("token",""));
        stringRequest.add("riverid",riverId);
        stringRequest.add("isPaging",false);
        CallServer.getInstance().request(context,22,stringRequest,httpListener);
    }
}
