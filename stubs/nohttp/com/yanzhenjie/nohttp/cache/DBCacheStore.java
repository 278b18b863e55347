// Stand-in for NoHttp (not served by any registry): the cache store switch. Requests never read
// or write a cache, so it keeps nothing.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
