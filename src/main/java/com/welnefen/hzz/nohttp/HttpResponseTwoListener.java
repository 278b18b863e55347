/*
 * Same flow as HttpResponseListener but with no dialog: onStart and onFinish do nothing, a 401
 * success becomes a kick-off broadcast, and failures show a toast chosen by exception type before
 * reaching the callback. CallServer uses it for the request overload that takes no dialog flags.
 */
package com.welnefen.hzz.nohttp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.ToastUtil;

public class HttpResponseTwoListener<T> implements OnResponseListener<T> {
    private Activity mActivity;
    private Request<?> mRequest;
    private HttpListener<T> callback;


    /**
     * The Activity is read in onSucceed for a 401 and in onFailed for toasts; unlike the dialog
     * variant there is no application-context fallback here.
     */
    public HttpResponseTwoListener(Activity activity, Request<?> request, HttpListener<T> callback) {
        this.mActivity = activity;
        this.mRequest = request;
        this.callback = callback;
    }

    /**
     * 开始请求.
     */
    @Override
    public void onStart(int what) {

    }

    /**
     * 结束请求.
     */
    @Override
    public void onFinish(int what) {

    }

    /**
     * 成功.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        Log.e("=======listener===", "onSucceed: "+response.get());
        // On 401 the broadcast is sent through the Activity and the method returns, so the
        // callback is not told of this response.
        if (response.getHeaders().getResponseCode() == 401) {
            // token过期
            Intent intent = new Intent("com.welnefen.Intent_ACTION_KICK_OFF");
            intent.putExtra("kickoffText", mActivity.getString(R.string.kickoff_text));
            mActivity.sendBroadcast(intent);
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
        // Same mapping as the dialog variant: NotFoundCacheError stays silent and unlisted types
        // show error_unknow; no error is logged here.
        Exception exception = response.getException();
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

        // Runs for every failure after any toast.
        if (callback != null)
            callback.onFailed(what, response);
    }
}
