/*
 * Loads a notice's detail text, and downloads or cancels its attachments. getContent sends a GET
 * with the notice id and type, plus the stored token, under request code 38. downAttachment and
 * cancelDownload share an int sign that ties each download to its cancellation through CallServer.
 */
package com.welnefen.hzz.home.model;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.bean.NotifyAttachmentBean;
import com.welnefen.hzz.home.activity.NotifyDetailsActivity;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpDownListener;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.FileAccessor;
import com.welnefen.hzz.utils.SharePreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * apply: 通知详情
 */

public class NotifyDetailsModel implements INotifyDetailsModel {

    private NotifyDetailsActivity mView;
    private SharePreUtils sharePreUtils;

    private List<DownloadRequest> mDownloadRequests;

    /**
     * The activity is the CallServer context for both content requests and downloads, and it opens
     * the preferences that hold the token.
     */
    public NotifyDetailsModel(NotifyDetailsActivity view) {
        this.mView = view;
        sharePreUtils = new SharePreUtils(view, "hzz_user_file");
        mDownloadRequests = new ArrayList<>();

    }

    /**
     * 获取服务通知内容
     */
    @Override
    public void getContent(String id,String type,HttpListener<String> listener) {
        String baseIp = AppUtils.getBaseIp();
        String url = baseIp + "/wjhzz/fcNotice/getAllDetailById";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("type",type);
        request.add("id",id);

        CallServer.getInstance().request(mView, 38 , request, listener);
    }

    /**
     * 下载附件
     */
    @Override
    public void downAttachment(int sign,NotifyAttachmentBean attachment, HttpDownListener listener) {
        //第四个参数：true表示断点续传，需要服务器支持，false表示不支持断点直接重新下载
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(attachment.getFileurl(),
                FileAccessor.DOWN_FILE, attachment.getBasename(), true, true);
        //sign与请求的关联
        downloadRequest.setCancelSign(sign);
        // The sign is both the request's cancel sign and the code given to CallServer, so
        // cancelDownload must receive this same value. The file is saved in FileAccessor.DOWN_FILE
        // under the attachment's basename, so two attachments with the same basename target the
        // same path.
        CallServer.getInstance().download(mView, sign,downloadRequest, listener);
    }

    /**
     * 取消下载文件
     */
    @Override
    public void cancelDownload(int sign) {
        CallServer.getInstance().cancelDown(sign);
    }
}
