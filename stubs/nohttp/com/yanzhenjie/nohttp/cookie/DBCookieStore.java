// Stand-in for NoHttp (not served by any registry): the cookie store switch. Requests never send
// or keep cookies, so it only records whether it is enabled.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
