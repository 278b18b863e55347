// Stand-in for NoHttp (not served by any registry): a request whose answer body is turned into a
// result of type T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

    protected Request(String url, RequestMethod method) {
        super(url, method);
    }

    public abstract T parseResponse(Headers headers, byte[] body);
}
