// Stand-in for NoHttp (not served by any registry): global settings passed to NoHttp.initialize
// (timeouts and headers). Requests never use the cache and cookie stores, so they are not kept.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InitializationConfig {

    final int connectTimeout;
    final int readTimeout;
    final Map<String, String> headers;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        headers = builder.headers;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private final Map<String, String> headers = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder connectionTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /**
         * NoHttp itself keeps this store and caches responses through it.
         */
        public Builder cacheStore(DBCacheStore store) {
            return this;
        }

        /**
         * NoHttp itself keeps this store and handles cookies through it.
         */
        public Builder cookieStore(DBCookieStore store) {
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
