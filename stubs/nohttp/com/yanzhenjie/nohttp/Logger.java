// Stand-in for NoHttp (not served by any registry): log output through android.util.Log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void e(String message) {
        Log.e("NoHttp", String.valueOf(message));
    }
}
