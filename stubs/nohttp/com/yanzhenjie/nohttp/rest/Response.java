// Stand-in for NoHttp (not served by any registry): the outcome of a request - its result and
// headers, or the exception that stopped it.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {

    private final T result;
    private final Headers headers;
    private final Exception exception;

    public Response(T result, Headers headers, Exception exception) {
        this.result = result;
        this.headers = headers;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }
}
