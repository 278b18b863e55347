/*
 * Receives a request's result split into success and failure, each keyed by its what value.
 */
package com.welnefen.hzz.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {

    /**
     * 成功回调.
     */
    void onSucceed(int what, Response<T> response);


    /**
     * 失败回调.
     */
    void onFailed(int what, Response<T> response);
}
