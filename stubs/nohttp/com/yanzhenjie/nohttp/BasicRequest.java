// Stand-in for NoHttp (not served by any registry): what string and download requests share -
// URL, method, parameters, headers, cancel sign - and the call over HttpURLConnection. GET
// parameters go in the query string, POST parameters as a form, or as multipart/form-data when a
// FileBinary was added.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BasicRequest {

    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();
    private Object cancelSign;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(new Object[]{key, value == null ? "" : value});
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, double value) {
        add(key, Double.toString(value));
    }

    public void add(String key, boolean value) {
        add(key, Boolean.toString(value));
    }

    public void add(String key, FileBinary value) {
        params.add(new Object[]{key, value});
    }

    public void addHeader(String key, String value) {
        headers.add(new String[]{key, value});
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /** Stops the request: a waiting one never runs, a running one is disconnected. */
    public void cancel() {
        canceled = true;
        HttpURLConnection running = connection;
        if (running != null) running.disconnect();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Opens the connection and sends the headers and parameters; the caller reads the answer. */
    public HttpURLConnection connect() throws IOException {
        StringBuilder form = new StringBuilder();
        boolean multipart = false;
        for (Object[] param : params) {
            if (param[1] instanceof FileBinary) {
                multipart = true;
                continue;
            }
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) param[1], "UTF-8"));
        }
        String target = url;
        if (method == RequestMethod.GET && form.length() > 0)
            target += (url.contains("?") ? "&" : "?") + form;

        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        connection = conn;
        if (canceled) throw new IOException("Canceled");
        conn.setConnectTimeout(NoHttp.connectTimeout);
        conn.setReadTimeout(NoHttp.readTimeout);
        conn.setRequestMethod(method.name());
        for (Map.Entry<String, String> header : NoHttp.globalHeaders.entrySet())
            conn.setRequestProperty(header.getKey(), header.getValue());
        for (String[] header : headers) conn.setRequestProperty(header[0], header[1]);
        if (method == RequestMethod.POST) {
            conn.setDoOutput(true);
            if (multipart) {
                writeMultipart(conn);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
        }
        return conn;
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----NoHttpBoundary" + System.currentTimeMillis();
        byte[] lineEnd = "\r\n".getBytes(StandardCharsets.UTF_8);
        List<Object> pieces = new ArrayList<>();
        long length = 0;
        for (Object[] param : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(param[0]).append('"');
            if (param[1] instanceof FileBinary) {
                File file = ((FileBinary) param[1]).getFile();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type);
            }
            byte[] headBytes = head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8);
            pieces.add(headBytes);
            length += headBytes.length;
            if (param[1] instanceof FileBinary) {
                pieces.add(param[1]);
                length += ((FileBinary) param[1]).getFile().length();
            } else {
                byte[] value = ((String) param[1]).getBytes(StandardCharsets.UTF_8);
                pieces.add(value);
                length += value.length;
            }
            pieces.add(lineEnd);
            length += lineEnd.length;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        length += end.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Streamed with a fixed length, so the upload progress follows the bytes really sent.
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        for (Object piece : pieces) {
            if (piece instanceof FileBinary) ((FileBinary) piece).writeTo(out, this);
            else out.write((byte[]) piece);
        }
        out.write(end);
        out.close();
    }
}
