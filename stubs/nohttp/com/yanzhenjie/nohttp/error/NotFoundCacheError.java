// Stand-in for NoHttp (not served by any registry): error reported when no cached response was found (never raised: caching is off).
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
}
