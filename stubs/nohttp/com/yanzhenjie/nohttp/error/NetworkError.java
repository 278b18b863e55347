// Stand-in for NoHttp (not served by any registry): error reported when the connection failed.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
