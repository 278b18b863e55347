package com.welnefen.hzz.nohttp;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Single holder of the three NoHttp queues. Ordinary requests, uploads and downloads run on
 * separate queues, so a long upload or download never takes a slot from the request queue.
 */
public class CallServer {


    private static volatile CallServer instance;
    private RequestQueue mRequestQueue;
    private RequestQueue mUploadQueue;
    private DownloadQueue mDownloadQueue;
    /**
     * Created on first use. After that, every caller shares the same three queues.
     */
    public static CallServer getInstance() {
        if (instance == null) {
            synchronized (CallServer.class) {
                if (instance == null) {
                    instance = new CallServer();
                }
            }
        }
        return instance;
    }

    private CallServer() {
        // At most five ordinary requests run at once; the rest wait in the queue.
        mRequestQueue=NoHttp.newRequestQueue(5);
        // A single worker, so uploads run one after another in the order they were added.
        mUploadQueue =NoHttp.newRequestQueue(1);
        // Up to three downloads run at once.
        mDownloadQueue= NoHttp.newDownloadQueue(3);
    }

    /**
     * 添加到请求队列.
     *
     * @param what           在多个请求在同一个{@link OnResponseListener}时，用来区分请求，最后在{@link
     *                       OnResponseListener#onSucceed(int, Response)}方法中会返回次参数。
     * @param request        请求对象。
     * @param responseListener  从服务器端请求返回的监听。
     */
    public  <T> void request(int what, Request<T> request, OnResponseListener<T> responseListener) {
        mRequestQueue.add(what, request, responseListener);
    }

    /**
     * 添加到上传队列.
     *
     * @param what           在多个请求在同一个{@link OnResponseListener}时，用来区分请求，最后在{@link
     *                       OnResponseListener#onSucceed(int, Response)}方法中会返回次参数。
     * @param request        请求对象。
     * @param responseListener  从服务器端请求返回的监听。
     */
    public  <T> void uploadRequest(int what, Request<T> request, OnResponseListener<T> responseListener) {
        mUploadQueue.add(what, request, responseListener);
    }

    /**
     * 添加到请求队列.
     *
     * @param context   {@link Activity}.
     * @param what      在多个请求在同一个{@link OnResponseListener}时，用来区分请求，最后在{@link
     *                  OnResponseListener#onSucceed(int, Response)}方法中会返回次参数。
     * @param request   请求对象。
     * @param callback  从服务器端请求返回的监听。
     * @param canCancel 这个请求是否允许用户取消。
     * @param isLoading 实现显示Dialog。
     */
    public  <T> void request(Activity context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // The callback is wrapped so that errors are toasted and a wait dialog can be shown. The
        // Activity is used for strings and toasts when the response arrives.
        mRequestQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }
    /**
     * 添加到请求队列.
     *
     * @param context   {@link Activity}.
     * @param what      在多个请求在同一个{@link OnResponseListener}时，用来区分请求，最后在{@link
     *                  OnResponseListener#onSucceed(int, Response)}方法中会返回次参数。
     * @param request   请求对象。
     * @param callback  从服务器端请求返回的监听。
     */
    public  <T> void request(Activity context, int what, Request<T> request, HttpListener<T> callback) {
        // Same wrapping as above, but with no wait dialog.
        mRequestQueue.add(what, request, new HttpResponseTwoListener<T>(context, request, callback));
    }

    /**
     * 添加到上传队列.
     *
     * @param context   {@link Activity}.
     * @param what      在多个请求在同一个{@link OnResponseListener}时，用来区分请求，最后在{@link
     *                  OnResponseListener#onSucceed(int, Response)}方法中会返回次参数。
     * @param request   请求对象。
     * @param callback  从服务器端请求返回的监听。
     * @param canCancel 这个请求是否允许用户取消。
     * @param isLoading 实现显示Dialog。
     */
    public  <T> void uploadRequest(Activity context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        mUploadQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }

    /**
     * 添加一个下载请求到 下载队列。
     *
     * @param what         标志，用来区分多个下载请求。
     * @param request      请求。
     * @param downListener 监听。
     */
    public  void download(int what, DownloadRequest request, DownloadListener downListener) {
        mDownloadQueue.add(what, request, downListener);
    }

    /**
     * 添加一个下载请求到 下载队列。
     *
     * @param what         标志，用来区分多个下载请求。
     * @param request      请求。
     * @param callback 监听。
     */
    public  void download(Activity context, int what, DownloadRequest request, HttpDownListener callback) {
        // The wrapper toasts each download error before passing every event on to the callback.
        mDownloadQueue.add(what, request, new HttpDownloadListener(context, request, callback));
    }


    /**
     * 取消所有队列中的请求
     */
    public void stop(){
        // Cancels requests on all three queues. The queue objects stay in place for later
        // requests.
        mRequestQueue.cancelAll();
        mUploadQueue.cancelAll();
        mDownloadQueue.cancelAll();
    }
    public void cancleRequest(Activity context){
        // Only requests whose cancel sign is this Activity are cancelled; others on the queue keep
        // running.
        mRequestQueue.cancelBySign(context);
    }
    /**
     * 开启请求序列
     */
    public void start(){
        mRequestQueue.start();
        mUploadQueue.start();
        mDownloadQueue.start();
    }
    public void cancleUpload(){
        mUploadQueue.cancelAll();
    }
    public void cancelDown(Object sign){
        // The same sign rule applies to downloads.
        mDownloadQueue.cancelBySign(sign);
    }
    public void cancelAllDown(){
        mDownloadQueue.cancelAll();
    }
}
