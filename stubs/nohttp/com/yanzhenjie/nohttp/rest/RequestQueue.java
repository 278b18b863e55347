// Stand-in for NoHttp (not served by any registry): runs requests on a pool of threads and
// delivers their callbacks on the main thread. A cancelled request gets no onSucceed/onFailed.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Runs each added request as one task on the pool from NoHttp.newPool and posts its callbacks to
 * the main thread through NoHttp.runOnMain. A request stays in the requests list, which the cancel
 * methods walk, from add until its task ends. A request cancelled before its task starts gets no
 * callback at all. One cancelled later still gets onStart and onFinish but neither onSucceed nor
 * onFailed. An HTTP error status still arrives through onSucceed, because the exception in a
 * Response is set only when connect, read or parse throws.
 */
public class RequestQueue {

    private final ExecutorService executor;
    private final List<Request<?>> requests = new CopyOnWriteArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = NoHttp.newPool(threadPoolSize);
    }

    /** The queue runs from its creation; kept for callers that start it. */
    public void start() {
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        requests.add(request);
        executor.execute(() -> run(what, request, listener));
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : requests)
            if (sign != null && sign.equals(request.getCancelSign())) request.cancel();
    }

    public void cancelAll() {
        for (Request<?> request : requests) request.cancel();
    }

    private <T> void run(int what, Request<T> request, OnResponseListener<T> listener) {
        try {
            if (request.isCanceled()) return;
            NoHttp.runOnMain(() -> listener.onStart(what));
            Response<T> response;
            try {
                HttpURLConnection conn = request.connect();
                int code = NoHttp.responseCode(conn);
                byte[] body = NoHttp.readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                Headers headers = new Headers(code, conn.getHeaderFields());
                conn.disconnect();
                response = new Response<>(request.parseResponse(headers, body), headers, null);
            } catch (Exception e) {
                response = new Response<>(null, new Headers(0, null), NoHttp.toError(e));
            }
            Response<T> result = response;
            NoHttp.runOnMain(() -> {
                if (!request.isCanceled()) {
                    if (result.getException() == null) listener.onSucceed(what, result);
                    else listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        } finally {
            requests.remove(request);
        }
    }
}
