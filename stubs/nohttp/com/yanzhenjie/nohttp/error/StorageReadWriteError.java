// Stand-in for NoHttp (not served by any registry): error reported when a download could not be written to its file.
package com.yanzhenjie.nohttp.error;

public class StorageReadWriteError extends Exception {

    public StorageReadWriteError(String message) {
        super(message);
    }
}
