package com.welnefen.hzz.nohttp;

import com.yanzhenjie.nohttp.Headers;

/**
 * Download events as passed on, unchanged, by HttpDownloadListener. By the time onDownloadError
 * arrives here, the user has already been shown a toast.
 */
public interface HttpDownListener {

    /**
     * Start to download.
     *
     * @param what            flag.
     * @param isResume        is resume breakpoint download.
     * @param rangeSize       the range size of has downloads before.
     * @param responseHeaders Headers.
     * @param allCount        this file all count.
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * Download progress notification.
     *
     * @param what       flag.
     * @param progress   progress.
     * @param fileCount  this file all count.
     * @param speed      speed.
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    /**
     * Download has finished.
     *
     * @param what     flag.
     * @param filePath the saved file path.
     */
    void onFinish(int what, String filePath);

    /**
     * An error occurred during a download.
     *
     * @param what      flag.
     * @param exception {@link com.yanzhenjie.nohttp.error.NetworkError}
     *                  {@link com.yanzhenjie.nohttp.error.StorageReadWriteError}
     *                  {@link com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError}.
     */
    void onDownloadError(int what, Exception exception);

    /**
     * The user cancels the download.
     *
     * @param what flag.
     */
    void onCancel(int what);
}
