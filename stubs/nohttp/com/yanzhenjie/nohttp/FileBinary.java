// Stand-in for NoHttp (not served by any registry): a file sent as one part of a multipart
// upload, with an optional listener told of its progress on the main thread.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary {

    private final File file;
    private int what;
    private OnUploadListener listener;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    File getFile() {
        return file;
    }

    void writeTo(OutputStream out, BasicRequest request) throws IOException {
        post(() -> listener.onStart(what));
        long total = file.length();
        long sent = 0;
        int last = -1;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    post(() -> listener.onCancel(what));
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                sent += n;
                final int progress = total > 0 ? (int) (sent * 100 / total) : 100;
                if (progress != last) {
                    last = progress;
                    post(() -> listener.onProgress(what, progress));
                }
            }
        } catch (IOException e) {
            if (!request.isCanceled()) post(() -> listener.onError(what, e));
            throw e;
        }
        post(() -> listener.onFinish(what));
    }

    private void post(Runnable callback) {
        if (listener != null) NoHttp.runOnMain(callback);
    }
}
