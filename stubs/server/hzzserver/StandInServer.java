// Stand-in for the app's backend server (its REST API, file server and html pages), replacing the
// real server in local runs and tests. Each instance loads fresh data from stubs/server/data.json
// (relative to the working directory) and listens on 127.0.0.1. The endpoints are in Endpoints.
package hzzserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Endpoints api;

    /** port 0 takes a free port. */
    public StandInServer(int port) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
            api = new Endpoints(new JSONObject(text));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("stubs/server/data.json: " + e.getMessage(), e);
        }
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8060);
        server.start();
        System.out.println("stand-in server listening on http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = api.dispatch(Req.read(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, "{\"code\":500,\"msg\":\"" + String.valueOf(e).replace('"', '\'') + "\"}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** An answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, String text) {
            return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file part. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A request: path, parameters of the query string and the body (form or multipart). */
    static final class Req {
        String path;
        String host;
        String auth;
        JSONObject user;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        /** The trimmed parameter, "" when absent. */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase().startsWith("multipart/")) {
                multipart(body, boundary(type), r);
            } else if (body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded"))) {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        private static void form(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private static String boundary(String type) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            return m.find() ? m.group(1).trim() : "";
        }

        /** Splits a multipart body; ISO-8859-1 keeps string indexes equal to byte indexes. */
        private static void multipart(byte[] body, String boundary, Req r) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String delim = "--" + boundary;
            int pos = all.indexOf(delim);
            while (pos >= 0 && !boundary.isEmpty()) {
                int start = pos + delim.length();
                if (all.startsWith("--", start)) {
                    break;
                }
                start = all.indexOf("\r\n", start) + 2;
                int next = all.indexOf("\r\n" + delim, start);
                int headEnd = all.indexOf("\r\n\r\n", start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(all.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null && filename != null) {
                    r.files.put(name, new Upload(filename, content));
                } else if (name != null) {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next + 2;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            if (m.find()) {
                return m.group(1);
            }
            m = Pattern.compile("(?i)[; ]" + key + "=([^;\\s]+)").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    /** A 48x48 PNG of one colour ("#RRGGBB"), for the data's pictures. */
    static byte[] png(String colour) {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        int size = 48;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put(new byte[3]).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small zip holding one text entry, for the update package the version file names. */
    static byte[] zip(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("assets/readme.txt"));
                z.write(text.getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
