// Stand-in for NoHttp (not served by any registry): runs downloads on a pool of threads and
// delivers their callbacks on the main thread. The body goes to "<fileName>.download" first and
// is renamed to fileName when complete.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class DownloadQueue {

    private final ExecutorService executor;
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<>();

    public DownloadQueue(int threadPoolSize) {
        executor = NoHttp.newPool(threadPoolSize);
    }

    /** The queue runs from its creation; kept for callers that start it. */
    public void start() {
    }

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        requests.add(request);
        executor.execute(() -> run(what, request, listener));
    }

    public void cancelBySign(Object sign) {
        for (DownloadRequest request : requests)
            if (sign != null && sign.equals(request.getCancelSign())) request.cancel();
    }

    public void cancelAll() {
        for (DownloadRequest request : requests) request.cancel();
    }

    private void run(int what, DownloadRequest request, DownloadListener listener) {
        try {
            download(what, request, listener);
        } catch (Exception e) {
            Exception error = NoHttp.toError(e);
            if (request.isCanceled()) NoHttp.runOnMain(() -> listener.onCancel(what));
            else NoHttp.runOnMain(() -> listener.onDownloadError(what, error));
        } finally {
            requests.remove(request);
        }
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) throws Exception {
        if (request.isCanceled()) throw new IOException("Canceled");
        File folder = new File(request.fileFolder);
        File target = new File(folder, request.fileName);
        if (target.exists() && !request.isDeleteOld) {
            NoHttp.runOnMain(() -> listener.onFinish(what, target.getAbsolutePath()));
            return;
        }
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new StorageReadWriteError("Cannot create folder " + folder);
        File temp = new File(folder, request.fileName + ".download");
        long range = request.isRange && temp.exists() ? temp.length() : 0;
        if (range > 0) request.addHeader("Range", "bytes=" + range + "-");

        HttpURLConnection conn = request.connect();
        int code = NoHttp.responseCode(conn);
        if (code >= 400) throw new ServerError("Server answered " + code);
        boolean resume = code == 206;
        if (!resume) range = 0;
        long length = conn.getContentLength();
        long allCount = length < 0 ? 0 : range + length;
        if (length > 0 && folder.getUsableSpace() < length)
            throw new StorageSpaceNotEnoughError("Not enough space in " + folder);
        Headers headers = new Headers(code, conn.getHeaderFields());
        long rangeSize = range;
        NoHttp.runOnMain(() -> listener.onStart(what, resume, rangeSize, headers, allCount));

        OutputStream out;
        try {
            out = new FileOutputStream(temp, resume);
        } catch (IOException e) {
            throw new StorageReadWriteError(e.getMessage());
        }
        long begin = System.currentTimeMillis();
        long done = range;
        int last = -1;
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (request.isCanceled()) throw new IOException("Canceled");
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw new StorageReadWriteError(e.getMessage());
                }
                done += n;
                int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                if (progress != last) {
                    last = progress;
                    long speed = (done - range) * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                    NoHttp.runOnMain(() -> listener.onProgress(what, progress, allCount, speed));
                }
            }
        } finally {
            out.close();
            conn.disconnect();
        }
        if (request.isCanceled()) throw new IOException("Canceled");
        if (target.exists() && !target.delete() || !temp.renameTo(target))
            throw new StorageReadWriteError("Cannot write " + target);
        NoHttp.runOnMain(() -> listener.onFinish(what, target.getAbsolutePath()));
    }
}
