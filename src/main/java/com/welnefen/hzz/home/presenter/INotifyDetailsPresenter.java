/*
 * Declares the notice detail flow implemented by NotifyDetailsPresenter: the content request, HTML
 * loading, attachment state setup, download handling and teardown. In that implementation the int
 * passed to handlerDownload is used as the download request id.
 */
package com.welnefen.hzz.home.presenter;

import android.view.View;

import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.bean.NotifyAttachmentBean;

/**
 * 公告详情
 */

public interface INotifyDetailsPresenter {
    void getContent(HomeNoticeBean bean, int from);

    void handlerLoadWeb(String content);

    void handlerAttachmentData(HomeNoticeBean bean);

    void handlerDownload(NotifyAttachmentBean notifyAttachmentBean, View view, int position);

    void onDestroy();
}
