// Stand-in for NoHttp (not served by any registry): the cache store switch. Requests never read
// or write a cache, so it only records whether it is enabled.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    private boolean enable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
