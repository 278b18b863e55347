/*
 * Loads a notice's details and attachments into the notice activity and manages attachment
 * downloads. getContent shows a dialog, records where the notice came from and requests it.
 * onSucceed parses the data with the parser for that source, hands the bean to the view, loads its
 * HTML and closes the dialog. Each attachment has a state: 0 not downloaded, 1 downloading, 2 on
 * disk. handlerAttachmentData sets the state from the file system, handlerDownload acts on it, and
 * the download listener reports changes to the view by request id.
 */
package com.welnefen.hzz.home.presenter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.bean.NotifyAttachmentBean;
import com.welnefen.hzz.home.activity.NotifyDetailsActivity;
import com.welnefen.hzz.home.model.NotifyDetailsModel;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpDownListener;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.FileAccessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情Presenter
 */

public class NotifyDetailsPresenter implements INotifyDetailsPresenter, HttpListener<String> {
    private static final String TAG = "NotifyDetailsPresenter";
    private NotifyDetailsActivity mView;
    private NotifyDetailsModel mModel;
    /**
     * 来源，决定请求的公告类型与解析方式
     */
    private int from = -1;

    public NotifyDetailsPresenter(NotifyDetailsActivity view, NotifyDetailsModel model) {
        mView = view;
        mModel = model;
    }

    @Override
    public void getContent(HomeNoticeBean bean, int from) {
        mView.showDialog();
        // from is stored before the request because onSucceed reads it to pick the parser. A
        // second call before the first response arrives changes how that first response is parsed.
        this.from = from;
        // Source 1 requests type zbtb; every other source requests tzgg.
        String gglx = from == 1 ? "zbtb" : "tzgg";
        mModel.getContent(bean.getId(), gglx, this);
    }

    @Override
    public void handlerLoadWeb(String content) {
        // The content is passed as HTML, with UTF-8 declared in both the MIME type and the
        // encoding.
        mView.loadData(content, "text/html; charset=UTF-8", "utf-8");
    }

    @Override
    public void handlerAttachmentData(HomeNoticeBean bean) {
        List<NotifyAttachmentBean> attachmentBeanList = bean.getAttachmentBeanList();
        // A null attachment list means the view is not given an attachment list.
        if (attachmentBeanList != null) {
            for (int i = 0; i < attachmentBeanList.size(); i++) {
                NotifyAttachmentBean notifyAttachmentBean = attachmentBeanList.get(i);
                File file = new File(FileAccessor.DOWN_FILE + "/" + notifyAttachmentBean.getBasename());
                // If a file with the attachment's base name is already in the download folder, the
                // state becomes 2 (open on tap); otherwise it is 0 (offer a download). A file with
                // the same name from any other source also counts.
                notifyAttachmentBean.setState(file.exists() ? 2 : 0);
            }
            mView.loadAttachmentData(attachmentBeanList);
        }
    }

    @Override
    public void handlerDownload(final NotifyAttachmentBean notifyAttachmentBean, View downState, final int what) {
        // Only the positive button starts the download. It uses what as the request id, so the
        // listener's callbacks can tell which row they belong to.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mModel.downAttachment(what, notifyAttachmentBean, httpDownListener);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.cancel();
                }
            }
        };
        switch (notifyAttachmentBean.getState()) {
            case 0:
                // State 0 asks for confirmation, showing the download folder and file name; the
                // dialog can only be closed with its buttons.
                new AlertDialog.Builder(mView)
                        .setMessage(String.format(mView.getString(R.string.down_location_hint), FileAccessor.DOWN_FILE, notifyAttachmentBean.getBasename()))
                        .setCancelable(false)
                        .setPositiveButton(mView.getString(R.string.ok), listener)
                        .setNegativeButton(mView.getString(R.string.cancel), listener)
                        .show();
                break;
            case 1:
                // State 1 resets the row to 0 at once and cancels the running download; onCancel
                // then reports 0 as well.
                mView.showDownloadState(0, what);
                mModel.cancelDownload(what);
                break;
            case 2:
                String fexname = notifyAttachmentBean.getBasename();
                // State 2 opens the downloaded file at the same path that handlerAttachmentData
                // checked.
                CCPAppManager.doViewFilePreviewIntent(mView, FileAccessor.DOWN_FILE + "/" + fexname);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels downloads through the shared CallServer instance when the screen is torn down.
        CallServer.getInstance().cancelAllDown();
    }

    @Override
    public void onSucceed(int requestWhat, Response<String> response) {
        String responseData = response.get();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int code = -1;
            if (!jsonObject.isNull("code"))
                code = jsonObject.getInt("code");
            if (code == 0 && !jsonObject.isNull("data")) {
                JSONObject dataJSON = jsonObject.getJSONObject("data");
                // Source 0 uses the banner parser and source 1 the notice parser. Any other value,
                // including the initial -1, gets a bean of empty strings with an empty attachment
                // list.
                HomeNoticeBean bean = from == 0 ? HomeNoticeBean.getHomeBannerBean(dataJSON) :
                        from == 1 ? HomeNoticeBean.getHomeNoticeBean(dataJSON) :
                                new HomeNoticeBean("", "", "", "", "", "", "", "", "", "", "", "", new ArrayList<NotifyAttachmentBean>());
                mView.setBean(bean);
                // The bean is set even when the data has no content field; in that case the web
                // view is not loaded.
                if (!dataJSON.isNull("content"))
                    handlerLoadWeb(dataJSON.getString("content"));
            } else {
                mView.showToast(mView.getString(R.string.home_error_notice_tips));
            }
        } catch (JSONException e) {
            mView.showToast(mView.getString(R.string.home_error_notice_tips));
            e.printStackTrace();
        } finally {
            // The dialog from getContent is closed on success, on a bad code and on a parse
            // failure.
            mView.closeDialog();
        }
    }

    @Override
    public void onFailed(int requestWhat, Response<String> response) {
        mView.showToast(mView.getString(R.string.home_error_notice_tips));
        mView.closeDialog();
    }

    /**
     * Maps download events to the states used by handlerDownload: start gives 1, finish gives 2,
     * and error or cancel gives 0; progress is ignored. The field is set when the presenter is
     * built, before any dialog click can use it.
     */
    private HttpDownListener httpDownListener = new HttpDownListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // 更新下载状态
            mView.showDownloadState(1, what);
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            mView.showDownloadState(0, what);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            // 更新下载状态
            mView.showDownloadState(2, what);
        }

        @Override
        public void onCancel(int what) {
            mView.showDownloadState(0, what);
        }
    };
}
