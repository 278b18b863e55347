// Stand-in for NoHttp (not served by any registry): error reported when connecting or reading timed out.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message) {
        super(message);
    }
}
