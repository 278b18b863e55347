/*
 * View contract for a notice detail screen: load content by id, URL and type, show the page with
 * request headers, list attachments, and update each attachment's download state.
 */
package com.welnefen.hzz.home.activity;

import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.bean.NotifyAttachmentBean;

import java.util.List;
import java.util.Map;

public interface INotifyDetailsActivity {
    void loadData(String id, String url, String type);

    void setBean(HomeNoticeBean bean);

    void loadUrl(String url, Map<String, String> headers);

    void loadAttachmentData(List<NotifyAttachmentBean> data);

    void notifyDataSetChanged();

    void showDownloadState(int id, int state);
}
