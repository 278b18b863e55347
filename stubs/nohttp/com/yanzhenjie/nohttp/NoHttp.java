// Stand-in for NoHttp (not served by any registry): entry point. Keeps the global settings,
// makes requests and queues, and holds the small helpers the queues share.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NoHttp {

    static int connectTimeout = 10 * 1000;
    static int readTimeout = 10 * 1000;
    static Map<String, String> globalHeaders = new LinkedHashMap<>();

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        connectTimeout = config.connectTimeout;
        readTimeout = config.readTimeout;
        globalHeaders = new LinkedHashMap<>(config.headers);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    // ---- helpers shared by the queues (not part of the library's API) ----

    /** A pool of daemon threads, so an idle queue never keeps the process alive. */
    public static ExecutorService newPool(int size) {
        return Executors.newFixedThreadPool(size, r -> {
            Thread thread = new Thread(r, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Every callback reaches the app on the main thread. */
    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The status code; a 401 to a streamed upload arrives as HttpRetryException. */
    public static int responseCode(HttpURLConnection connection) throws IOException {
        try {
            return connection.getResponseCode();
        } catch (HttpRetryException e) {
            return e.responseCode();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** Maps a connection failure to the error class the app tests for; others pass unchanged. */
    public static Exception toError(Exception e) {
        Exception error;
        if (e instanceof SocketTimeoutException) error = new TimeoutError(e.getMessage());
        else if (e instanceof UnknownHostException) error = new UnKnownHostError(e.getMessage());
        else if (e instanceof MalformedURLException) error = new URLError(e.getMessage());
        else if (e instanceof IOException) error = new NetworkError(e.getMessage());
        else return e;
        error.initCause(e);
        return error;
    }
}
