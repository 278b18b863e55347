// Stand-in for NoHttp (not served by any registry): callbacks of a queued request, all on the
// main thread. Any HTTP status arrives in onSucceed; onFailed carries a connection error.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
