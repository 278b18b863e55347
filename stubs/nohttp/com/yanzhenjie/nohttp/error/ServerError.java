// Stand-in for NoHttp (not served by any registry): error reported when the server answered a download with an error status.
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }
}
