/*
 * Replacement backend for tests: a small in-memory server that stands in for the app's backend,
 * which can't be had. Tests and the start command run it with MuloqotServer.start() and point the
 * app's server setting at url(); SMS and GCM pushes it would send wait in sentSms() and sentPushes().
 */
package uz.muloqot.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static uz.muloqot.server.Store.o;

public final class MuloqotServer {

    /** A text message the server sent to a phone. */
    public static final class Sms {
        public final String phone, sender, body;

        Sms(String phone, String sender, String body) {
            this.phone = phone;
            this.sender = sender;
            this.body = body;
        }
    }

    /** A GCM push the server sent: data is the GcmPush JSON the app finds under the "data" key. */
    public static final class Push {
        public final String registrationId, data;

        Push(String registrationId, String data) {
            this.registrationId = registrationId;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Api api;

    private MuloqotServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        api = new Api(store);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server on a free loopback port. */
    public static MuloqotServer start() {
        try {
            return new MuloqotServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The API base URL, also the file server's and the images' host. */
    public String url() {
        return store.url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<Sms> sentSms() {
        return store.sms;
    }

    public List<Push> sentPushes() {
        return store.pushes;
    }

    /** Signs a user in through the HTTP endpoints, reading the code from the outbox; returns the token. */
    public String signIn(String phone) {
        JsonObject sent = call(null, "POST", "/mobile/account/code", o("phone_number", phone).toString());
        if (!"success".equals(sent.get("status").getAsString())) throw new IllegalStateException(sent.toString());
        Sms sms = null;
        for (Sms m : store.sms) if (m.phone.equals(phone)) sms = m;
        JsonObject auth = call(null, "POST", "/mobile/account/auth", o("phone_number", phone, "code", sms.body).toString());
        if (!"success".equals(auth.get("status").getAsString())) throw new IllegalStateException(auth.toString());
        return auth.getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Calls an endpoint as the app would (token raw in Authorization) and returns the envelope. */
    public JsonObject call(String token, String method, String path, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", token);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject envelope;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) auth = auth.substring(7);
            synchronized (store) {
                String file = path.replaceFirst("^/thumb/\\d+x\\d+/", "/");
                if (method.equals("GET") && file.startsWith("/files/")) {
                    Store.StoredFile f = store.files.get(file.substring(7));
                    ex.getResponseHeaders().set("Content-Type", f == null ? "text/plain" : f.mime);
                    byte[] bytes = f == null ? new byte[0] : f.bytes;
                    ex.sendResponseHeaders(f == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                    ex.getResponseBody().write(bytes);
                    ex.close();
                    return;
                }
                Store.User me = null;
                if (path.equals("/api/upload")) {
                    Integer user = auth == null ? null : store.fileAccess.get(auth);
                    if (user == null) throw new SecurityException();
                    envelope = o("status", "success", "code", null, "data", upload(ex.getRequestHeaders().getFirst("Content-Type"), body, user));
                } else {
                    if (!path.startsWith("/mobile/account/") && !path.startsWith("/public/")) {
                        Object[] token = auth == null ? null : store.tokens.get(auth);
                        if (token == null || (Long) token[1] < System.currentTimeMillis() / 1000) throw new SecurityException();
                        me = store.users.get((Integer) token[0]);
                    }
                    JsonElement json = body.length == 0 ? JsonNull.INSTANCE : new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    Object data = api.handle(method, path, query(ex.getRequestURI().getRawQuery()), json, me);
                    envelope = o("status", "success", "code", null, "data", data);
                }
            }
        } catch (Store.Fail f) {
            envelope = o("status", "fail", "code", f.code, "data", null);
        } catch (SecurityException e) {
            status = 401;
            envelope = o("status", "error", "code", "unauthorized", "data", null);
        } catch (Api.Unknown e) {
            status = 404;
            envelope = o("status", "error", "code", "not_found", "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope = o("status", "error", "code", "internal", "data", null);
        }
        byte[] out = Store.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Stores each part of a multipart body as a file; one FileUpload per part, in order. */
    private List<JsonObject> upload(String contentType, byte[] body, int user) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<JsonObject> uploads = new ArrayList<>();
        // the first delimiter has no CRLF before it; a leading CRLF makes every delimiter alike
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= data.length || data[start] == '-' && data[start + 1] == '-') break;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(data, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            String declared = null;
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-type:")) declared = h.substring(13).trim();
            }
            Store.StoredFile f = new Store.StoredFile();
            f.id = "f" + store.nextId();
            f.bytes = Arrays.copyOfRange(data, headersEnd + 4, next);
            f.mime = mime(f.bytes, declared);
            f.user = user;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(f.bytes));
                if (image != null) {
                    f.width = image.getWidth();
                    f.height = image.getHeight();
                }
            } catch (IOException ignored) {
                // not an image that the JDK reads: width and height stay 0
            }
            store.files.put(f.id, f);
            uploads.add(o("id", f.id, "length", f.bytes.length, "type", f.mime));
            at = next;
        }
        return uploads;
    }

    /** The type the bytes show; the declared one (which may read "null") only when they show none. */
    private static String mime(byte[] b, String declared) {
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return declared == null || declared.equals("null") ? "application/octet-stream" : declared;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
