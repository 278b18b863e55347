/*
 * Wraps a caller's HttpListener for NoHttp's request queue, adding an optional wait dialog and
 * shared failure handling. The dialog shown in onStart is dismissed in onFinish, and cancelling it
 * cancels the request. A 401 success becomes a kick-off broadcast instead of reaching the
 * callback.
 */
package com.welnefen.hzz.nohttp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.WaitDialog;

public class HttpResponseListener<T> implements OnResponseListener<T> {

    private Activity mActivity;
    private Request<?> mRequest;
    private HttpListener<T> callback;

    /**
     * Dialog.
     */
    private WaitDialog mWaitDialog;


    public HttpResponseListener(Activity activity, Request<?> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        this.mActivity = activity;
        this.mRequest = request;
        // No dialog is built without an Activity or when isLoading is false; every later dialog
        // step checks mWaitDialog for null, so such requests run without one.
        if (mActivity != null && isLoading) {
            mWaitDialog = new WaitDialog(mActivity);
            mWaitDialog.setCancelable(canCancel);
            // 对话框被取消时取消请求。
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog, which the user can do only when canCancel was true,
                    // cancels the request it was built for.
                    mRequest.cancel();
                }
            });
        }
        this.callback = callback;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        // Skips showing when the Activity is finishing, since a dialog cannot be attached then, or
        // when it is already up.
        if (mWaitDialog != null && !mActivity.isFinishing() && !mWaitDialog.isShowing())
            mWaitDialog.show();
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        if (mWaitDialog != null && mWaitDialog.isShowing())
            mWaitDialog.dismiss();
    }

    /**
     * 成功.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // A 401 code means the token has expired: the kick-off broadcast goes out through the
        // Activity, or the application context if there is none, and the return keeps this
        // response from the callback.
        if (response.getHeaders().getResponseCode() == 401) {
            // token过期
            Context context = mActivity != null ? mActivity : MyApplication.getContext();
            Intent intent = new Intent("com.welnefen.Intent_ACTION_KICK_OFF");
            intent.putExtra("kickoffText", context.getString(R.string.kickoff_text));
            context.sendBroadcast(intent);
            return;
        }
        AppUtils.checkHavePerssion((String) response.get());
        if (callback != null)
            callback.onSucceed(what, response);
    }

    /**
     * 失败.
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        Exception exception = response.getException();
        // The first matching exception type picks the toast; for example a TimeoutError shows
        // error_timeout, a NotFoundCacheError shows nothing, and any other type falls to
        // error_unknow.
        if (exception instanceof NetworkError) {// 网络不好
            ToastUtil.showShort(mActivity,R.string.error_please_check_network);
        } else if(exception instanceof TimeoutError){
            ToastUtil.showShort(mActivity,R.string.error_timeout);
        }else if(exception instanceof UnKnownHostError){
            ToastUtil.showShort(mActivity,R.string.error_not_found_server);
        }else if(exception instanceof URLError){
            ToastUtil.showShort(mActivity,R.string.error_url_error);
        }else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
        } else {
            ToastUtil.showShort(mActivity,R.string.error_unknow);
        }
        Logger.e("错误："+ exception.getMessage());

        // The callback runs after the toast and log in every failure case, including the silent
        // cache miss.
        if (callback != null)
            callback.onFailed(what, response);
    }
}
