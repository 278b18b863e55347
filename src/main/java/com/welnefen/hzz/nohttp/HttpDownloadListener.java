/*
 * Adapts NoHttp download callbacks to an optional HttpDownListener, adding a toast on failure.
 * CallServer.download(Activity, ...) builds one per request for the download queue. Each method
 * forwards its arguments unchanged when a callback was given; only onDownloadError does more,
 * picking a message from the exception type before forwarding.
 */
package com.welnefen.hzz.nohttp;

import android.app.Activity;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.welnefen.hzz.R;
import com.welnefen.hzz.utils.ToastUtil;

/**
 * Holds the Activity used for strings and toasts, the request it was made for, and the caller's
 * callback, which may be null.
 */
public class HttpDownloadListener implements DownloadListener {
    private Activity mActivity;
    private DownloadRequest mDownloadRequest;
    private HttpDownListener callback;
    /**
     * The Activity must be non-null, since onDownloadError reads string resources from it without
     * a check.
     */
    public HttpDownloadListener(Activity activity, DownloadRequest request, HttpDownListener callback) {
        this.mActivity = activity;
        this.mDownloadRequest = request;
        this.callback = callback;
    }

    /**
     * 下载错误
     *
     * @param what  标记位。
     * @param e {@link Exception}.
     */
    @Override
    public void onDownloadError(int what, Exception e) {
        mActivity.getString(R.string.download_error);
        // Types are tested in order and the first match picks the message; an exception of none of
        // the listed types, or a null one since instanceof is then false, gets the generic
        // download error text.
        if (e instanceof ServerError) {
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_server));
        } else if (e instanceof NetworkError) {
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_network));
        } else if (e instanceof StorageReadWriteError) {
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_storage));
        } else if (e instanceof StorageSpaceNotEnoughError) {
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_space));
        } else if(e instanceof TimeoutError){
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_timeout));
        }else if(e instanceof UnKnownHostError){
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_un_know_host));
        }else if(e instanceof URLError){
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_url));
        } else {
            ToastUtil.showShort(mActivity,mActivity.getString(R.string.download_error_un));
        }
        // The toast comes first, then the callback gets the same what and exception.
        if (callback != null)
            callback.onDownloadError(what, e);
    }

    /**
     * 开始下载。
     *
     * @param what      标记位。
     * @param resume    是否是续传的方式下载：true，续传；false，重新下载。
     * @param range     如果是续传，那么已经下载了多少。
     * @param headers   响应头。
     * @param fileCount 这个文件有所大。
     */
    @Override
    public void onStart(int what, boolean resume, long range, Headers headers, long fileCount) {
        // A resumed download arrives with resume true and range set to what was already saved;
        // both pass through as received.
        if (callback != null) {
            callback.onStart(what, resume, range, headers, fileCount);
        }
    }

    /**
     * 下载进度更新。
     *
     * @param what      标记位。
     * @param progress  进度。
     * @param fileCount 这个文件有所大。
     * @param speed     下载速度/s。
     */
    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
        if (callback != null) {
            callback.onProgress(what, progress, fileCount, speed);
        }
    }

    /**
     * 下载完成。
     *
     * @param what 标记位。
     * @param filePath  文件保存的路径。
     */
    @Override
    public void onFinish(int what, String filePath) {
        if (callback != null)
            callback.onFinish(what, filePath);
    }

    /**
     * 下载被取消。
     *
     * @param what 标记位。
     */
    @Override
    public void onCancel(int what) {
        // Cancellation shows no toast, unlike an error; it only reaches the callback if one was
        // given.
        if (callback != null) {
            callback.onCancel(what);
        }
    }
}
