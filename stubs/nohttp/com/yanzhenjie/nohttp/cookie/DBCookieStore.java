// Stand-in for NoHttp (not served by any registry): the cookie store switch. Requests never send
// or keep cookies, so it keeps nothing.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
