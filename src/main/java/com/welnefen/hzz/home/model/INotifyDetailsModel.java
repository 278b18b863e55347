/*
 * Contract for a notice's detail content and its attachments; the int sign given to downAttachment
 * is the value that cancelDownload takes to stop that download.
 */
package com.welnefen.hzz.home.model;

import com.welnefen.hzz.bean.NotifyAttachmentBean;
import com.welnefen.hzz.nohttp.HttpDownListener;
import com.welnefen.hzz.nohttp.HttpListener;

/**
 * apply: 信息中心--通知详情
 */

public interface INotifyDetailsModel {
    
    void getContent(String id,String type,HttpListener<String> listener);

    void downAttachment(int sign,NotifyAttachmentBean attachment, HttpDownListener listener);

    void cancelDownload(int sign);

}
