// Stand-in for the app's JSON backend (the real server can't be had): a small working replacement on the
// JDK's com.sun.net.httpserver, state in memory, seeded from stubs/server/seed.json. Loopback only.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Main {

    /** One endpoint: answers the whole response object (code, msg, data...). */
    interface H { Map<String, Object> handle(Req r) throws Exception; }

    /** An early answer other than 200 (e.g. 501 = login expired). */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Map<String, H> ROUTES = new HashMap<>();
    private static final AtomicInteger ACTIVE = new AtomicInteger();
    private static volatile long lastDone;
    private static String base;
    private static HttpServer http;

    static void route(String path, H h) { ROUTES.put(path.toLowerCase(), h); }

    /** Standalone: {@code server.Main <port>} (default 8080); the live chat relay takes the next port. */
    public static void main(String[] args) throws Exception {
        System.out.println("server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080) + ", live chat at " + chatUrl());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free one) once per class loader, and the live chat relay on
     * the next port; returns the base URL (the app's setting app.server).
     */
    public static synchronized String start(int port) throws IOException {
        if (base != null) return base;
        for (int tries = 0; ; tries++) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            int p = http.getAddress().getPort();
            try (java.net.ServerSocket probe = new java.net.ServerSocket(p + 1, 1, InetAddress.getLoopbackAddress())) {
                break;
            } catch (IOException busy) {
                http.stop(0);
                if (port != 0 || tries > 20) throw new IOException("port " + (p + 1) + " (live chat) is taken", busy);
            }
        }
        String b = "http://127.0.0.1:" + http.getAddress().getPort();
        Db.load(b);
        Account.routes(); Home.routes(); Shop.routes(); Orders.routes(); User.routes();
        Social.routes(); Learn.routes();
        http.createContext("/", Main::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "server"); t.setDaemon(true); return t; }));
        http.start();
        try {
            Chat.start(http.getAddress().getPort() + 1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = b;
        return b;
    }

    /** The last verification code the SMS stand-in "sent" to a mobile (null if none). */
    public static String sms(String mobile) {
        synchronized (Db.class) {
            return Account.LAST.get(mobile);
        }
    }

    /** The live chat relay's address ({@code ws://127.0.0.1:<port + 1>}), once started. */
    public static String chatUrl() { return Chat.url(); }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/__busy")) { // for the host driver: requests in flight, ms since the last one ended
            send(ex, 200, "text/plain", (ACTIVE.get() + " " + (System.currentTimeMillis() - lastDone)).getBytes());
            return;
        }
        ACTIVE.incrementAndGet();
        try {
            if (path.startsWith("/app/")) answer(ex, path.substring(4));
            else if (path.startsWith("/dev/v1/channel/user/")) { // the live cloud's audience count (Agora REST), from the chat rooms
                String room = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m("success", true,
                        "data", m("channel_exist", true, "mode", 2, "audience_total", Chat.count(room)))).getBytes(StandardCharsets.UTF_8));
            }
            else if (path.startsWith("/page/")) { // a web page of the seed (a banner's link)
                Map<String, Object> pg = Db.find("pages", path.substring(6));
                if (pg == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + pg.get("title")
                        + "</title></head><body>" + pg.get("content") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
            else if (path.startsWith("/files/")) {
                byte[] f = Db.file(path);
                if (f == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, Db.mime(path), f);
            } else send(ex, 404, "text/plain", new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastDone = System.currentTimeMillis();
            ACTIVE.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex, String path) throws Exception {
        H h = ROUTES.get(path.toLowerCase());
        if (h == null) {
            System.out.println("[server] no endpoint " + path);
            send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req r = new Req(path, ex);
        Map<String, Object> out;
        synchronized (Db.class) {
            try {
                out = h.handle(r);
            } catch (Fail f) {
                out = err(f.code, f.getMessage());
            }
        }
        String json = GSON.toJson(out);
        Map<String, Object> shown = new LinkedHashMap<>(r.p);
        shown.replaceAll((k, v) -> k.contains("password") ? "***" : v);
        System.out.println("[server] " + path + " " + GSON.toJson(shown) + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    // ---- answers ----

    static Map<String, Object> ok(Object data) { return ok(data, "成功"); }

    static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** A refusal: its data is null, which the screens that parse the whole body (list or object) read before the code. */
    static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    /** Builds a JSON object from key, value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request: its fields (JSON body, form, multipart or query; all read as strings) and files. */
    static final class Req {
        final String path;
        final Map<String, Object> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(String path, HttpExchange ex) throws IOException {
            this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) form(q);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.startsWith("multipart/")) multipart(body, type);
            else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) {
                    Map<?, ?> j = GSON.fromJson(s, Map.class);
                    if (j != null) j.forEach((k, v) -> p.put(String.valueOf(k), v));
                } else if (!s.isEmpty()) form(s);
            }
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
                p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String type) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = type.substring(bi + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) boundary = boundary.substring(0, semi);
            String all = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name == null) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) { files.put(name, bytes); fileNames.put(name, file); }
                else p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String a) {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return mt.find() ? mt.group(1) : null;
        }

        /** A field as a string: "" when missing; whole numbers without ".0"; objects/arrays as JSON. */
        String s(String k) {
            Object v = p.get(k);
            if (v == null) return "";
            if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
            if (v instanceof Map || v instanceof List) return GSON.toJson(v);
            return String.valueOf(v).trim();
        }

        long l(String k) { return l(k, 0); }

        long l(String k, long def) {
            try { return (long) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }

        int i(String k) { return (int) l(k); }

        double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }

        /** A field that is JSON (sent nested or as a JSON string). */
        Object json(String k) {
            Object v = p.get(k);
            if (v instanceof String s && (s.startsWith("[") || s.startsWith("{"))) return GSON.fromJson(s, Object.class);
            return v;
        }

        /** The user named by uid when the token (if sent) matches; null when logged out (uid ""/0). */
        Map<String, Object> user() {
            String uid = s("uid");
            if (uid.isEmpty() || uid.equals("0")) // some calls send the token alone
                return s("token").isEmpty() ? null : Db.first("users", x -> s("token").equals(x.get("token")));
            Map<String, Object> u = Db.find("users", uid);
            if (u == null) throw new Fail(501, "登录已过期，请重新登录");
            String token = s("token");
            if (p.containsKey("token") && !token.equals(u.get("token"))) throw new Fail(501, "登录已过期，请重新登录");
            return u;
        }

        /** The logged-in user, or 501. */
        Map<String, Object> me() {
            Map<String, Object> u = user();
            if (u == null) throw new Fail(501, "请先登录");
            return u;
        }

        /** The page of a list that this request asks for ({@code page}, 10 a page, from 1). */
        <T> List<T> page(List<T> all) {
            int page = Math.max(1, i("page"));
            int size = p.containsKey("num") ? Math.max(1, i("num")) : 10;
            int from = (page - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        in.transferTo(o);
        return o.toByteArray();
    }
}
