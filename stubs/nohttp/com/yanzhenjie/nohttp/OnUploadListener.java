// Stand-in for NoHttp (not served by any registry): progress of one file in a multipart upload,
// reported on the main thread.
package com.yanzhenjie.nohttp;

public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
