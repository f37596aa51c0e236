// Stand-in for the app's JSON backend: the in-memory state, seeded from one data file (stubs/server/seed.json).
package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Db {
    /** Every table: a list of rows; each row a JSON object with a numeric "id". */
    static final Map<String, List<Map<String, Object>>> T = new LinkedHashMap<>();
    /** Plain settings from the seed ("settings" object: version, kefu, agreements...). */
    static Map<String, Object> settings = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<String, Long> NEXT = new HashMap<>();
    static String base;

    /** The seed: property "server.seed", else stubs/server/seed.json under the working directory or the project, else the class path. */
    @SuppressWarnings("unchecked")
    static void load(String b) throws IOException {
        base = b;
        String text;
        Path p = Path.of(System.getProperty("server.seed", "stubs/server/seed.json"));
        if (!Files.exists(p)) { // beside the sources, seen from the compiled classes (target/test-classes)
            try {
                p = Path.of(Db.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("../../stubs/server/seed.json").normalize();
            } catch (Exception ignored) { }
        }
        if (Files.exists(p)) text = Files.readString(p);
        else try (InputStream in = Db.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("no seed: " + p.toAbsolutePath());
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // a picture path ("/files/...") or a web page's ("/page/...") of the seed becomes a URL on this server
        text = text.replace("\"/files/", "\"" + b + "/files/").replace("\"/page/", "\"" + b + "/page/");
        Map<String, Object> seed = Main.GSON.fromJson(text, Map.class);
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getKey().equals("settings")) settings = (Map<String, Object>) e.getValue();
            else if (e.getValue() instanceof List) T.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        }
    }

    static List<Map<String, Object>> t(String name) { return T.computeIfAbsent(name, k -> new ArrayList<>()); }

    static Map<String, Object> find(String table, Object id) {
        String s = str(id);
        for (Map<String, Object> r : t(table)) if (str(r.get("id")).equals(s)) return r;
        return null;
    }

    /** Rows of a table that pass the test, in table order. */
    static List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    static Map<String, Object> first(String table, Predicate<Map<String, Object>> test) {
        for (Map<String, Object> r : t(table)) if (test.test(r)) return r;
        return null;
    }

    static long nextId(String table) {
        long max = NEXT.getOrDefault(table, 0L);
        for (Map<String, Object> r : t(table)) max = Math.max(max, num(r.get("id")));
        NEXT.put(table, max + 1);
        return max + 1;
    }

    /** Adds a row with a new id and returns it. */
    static Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", nextId(table));
        r.putAll(row);
        t(table).add(r);
        return r;
    }

    /** A row as one JSON object with only the given keys (missing ones ""). */
    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k) == null ? "" : row.get(k));
        return m;
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(o);
    }

    static long num(Object o) {
        if (o instanceof Number n) return n.longValue();
        try { return (long) Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }

    static double dbl(Object o) {
        if (o instanceof Number n) return n.doubleValue();
        try { return Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }

    static boolean same(Object a, Object b) { return Objects.equals(str(a), str(b)); }

    /** Rounds money to cents. */
    static double money(double v) { return Math.round(v * 100) / 100.0; }

    // ---- files ----

    /** Keeps an uploaded file; returns its URL under this server. */
    static String keep(String name, byte[] bytes) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String path = "/files/up" + nextId("files") + ext;
        FILES.put(path, bytes);
        t("files").add(new LinkedHashMap<>(Map.of("id", num(path.replaceAll("\\D", "")))));
        return base + path;
    }

    static byte[] file(String path) {
        byte[] f = FILES.get(path);
        return f != null ? f : picture(path);
    }

    /** What a seeded picture path answers (the seed holds no art): a solid picture, a colour per path, cover-sized. */
    private static byte[] picture(String path) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        float hue = (path.hashCode() & 0xffff) / 65536f;
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return FILES.containsKey(path) ? "application/octet-stream" : "image/png";
    }

    static String now() { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); }

    static String today() { return now().substring(0, 10); }
}
