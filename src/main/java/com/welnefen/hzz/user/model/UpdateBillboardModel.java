/*
 * Uploads a sign photo and commits the edited public sign record to the server; each request
 * carries the saved login token. uploadPicture posts the file into a directory named after the
 * current time and forwards only success and failure to the caller's listener. doCommit sends a
 * picture id as fileid, together with the sign's id, area and river id, the new name and the
 * coordinates.
 */
package com.welnefen.hzz.user.model;

import android.content.Context;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.user.activity.UpdateBillboardActivity;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

import java.io.File;

/**
 * 功能：更新公示表识
 */
public class UpdateBillboardModel implements IUpdateBillboardModel {
    private Context context;
    private SharePreUtils sharePreUtils;

    public UpdateBillboardModel(Context context) {
        this.context = context;
        sharePreUtils = new SharePreUtils(context,"hzz_user_file");
    }

    @Override
    public void uploadPicture(String picturePath, HttpListener<String> httpListener) {
        Request<String> stringRequest = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/editorFile/fileUpload/fileUpload", RequestMethod.POST);
        // Files go into a folder named 河道巡查 plus the AppUtils.formatTime value of the upload
        // moment, so uploads are grouped by that time value.
        stringRequest.add("directory","河道巡查/" + AppUtils.formatTime(System.currentTimeMillis()));
        stringRequest.add("file",new FileBinary(new File(picturePath)));
        stringRequest.addHeader("Authorization",sharePreUtils.getString("token",""));
        // Goes through uploadRequest instead of request, with no activity cancel sign. onStart and
        // onFinish are left empty, so the listener only ever sees onSucceed and onFailed.
        CallServer.getInstance().uploadRequest(1,stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                httpListener.onSucceed(what,response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                httpListener.onFailed(what,response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public void doCommit(BillboardBean billboardBean, String billboard, double longitude, double latitude, String pictureId, HttpListener<String> listener) {
        Request<String> stringRequest = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/baseinfo/fcRiverpublicsigns/editInfoMobile", RequestMethod.POST);
        stringRequest.addHeader("Authorization",sharePreUtils.getString("token",""));
        // The identity fields come from the existing bean, while the name, file id and coordinates
        // come from the arguments.
        stringRequest.add("id",billboardBean.getId());
        stringRequest.add("publicsignsname",billboard);
        stringRequest.add("orgarea",billboardBean.getOrgarea());
        stringRequest.add("riverid",billboardBean.getRiverid());
        stringRequest.add("fileid",pictureId);
        stringRequest.add("lon",longitude);
        stringRequest.add("lat",latitude);
        // The constructor's context must be an UpdateBillboardActivity, because it is cast here.
        CallServer.getInstance().request((UpdateBillboardActivity)context,153,stringRequest,listener);
    }
}
