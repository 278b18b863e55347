// Stand-in for NoHttp (not served by any registry): error reported when there is no room for a download.
package com.yanzhenjie.nohttp.error;

public class StorageSpaceNotEnoughError extends Exception {

    public StorageSpaceNotEnoughError(String message) {
        super(message);
    }
}
