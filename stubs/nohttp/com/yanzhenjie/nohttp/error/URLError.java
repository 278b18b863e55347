// Stand-in for NoHttp (not served by any registry): error reported when the URL is malformed.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {

    public URLError(String message) {
        super(message);
    }
}
