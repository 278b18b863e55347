/*
 * Fetches one page of the current user's patrol records between two dates. The request carries
 * paging, the date range, and the user and organisation ids taken from the cached person info. The
 * reply goes to the caller's listener under request code 23.
 */
package com.welnefen.hzz.patrol.model;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;

public class PatrolRecordModel implements IPatrolRecordModel {

    /**
     * Held as an Activity, so CallServer.request needs no cast here.
     */
    private Activity context;
    private SharePreUtils sharePreUtils;
    public PatrolRecordModel(Activity context){
        this.context=context;
        this.sharePreUtils=new SharePreUtils(context,"hzz_user_file");
    }

    @Override
    public void doPatrolRecord(int pageNumber, int pageSize, String startDate, String endDate, HttpListener<String> httpListener) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/hzxc/xunhejilu_gis", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // pageNumber and pageSize are added as ints; startDate and endDate pass through unparsed.
        request.add("pageNumber",pageNumber);
        request.add("pageSize",pageSize);
        request.add("starttime",startDate);
        request.add("endtime",endDate);
        // Both ids come from CCPAppManager's person info; a null person info throws
        // NullPointerException.
        request.add("userid", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        request.add("orgid",CCPAppManager.getPersonInfoBean().getOrganizeId());
        CallServer.getInstance().request(context,23,request,httpListener);
    }
}
