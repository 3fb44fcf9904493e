// Replacement for the app's web services (not reachable here): a small local HTTP server (JDK only)
// serving the shape category list, Pixabay-style search, an Instagram-style feed and the picture files.
package com.norratra.covermaker.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebService {
    public static final String PREFIX = "/logo_maker/";
    public static final String CATEGORY_PATH = "/logo_maker/logomaker_category.php";
    public static final String SEARCH_PATH = "/api/";
    public static final String INSTAGRAM_PATH = "/instagram";
    public static final int PAGE_SIZE = 12;
    public static final int SEARCH_PAGE_SIZE = 20;
    public static final int INSTAGRAM_PAGE_SIZE = 20;
    public static final int DEFAULT_PORT = 8089;

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;

    private WebService(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "WebService");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) serving the pictures under root. */
    public static WebService start(File root, int port) throws IOException {
        return new WebService(root, port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getRoot() {
        return root;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/web");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        WebService ws = start(root, port);
        System.out.println("WebService serving " + ws.getRoot() + " at http://127.0.0.1:" + ws.getPort() + "/");
    }

    // ---- catalogue, computed from the files held under root ----

    /** Category name ("Offer Banners") to its folder name ("offer_banners"). */
    public static String categoryDir(String category) {
        return category.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /** Folder name ("offer_banners") to its category name ("Offer Banners"). */
    public static String categoryName(String dir) {
        StringBuilder sb = new StringBuilder();
        for (String w : dir.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    private static File[] sorted(File[] files) {
        if (files == null) return new File[0];
        Arrays.sort(files, (a, b) -> {
            long na = number(a.getName()), nb = number(b.getName());
            return na != nb ? Long.compare(na, nb) : a.getName().compareTo(b.getName());
        });
        return files;
    }

    private static long number(String name) {
        int i = 0;
        while (i < name.length() && Character.isDigit(name.charAt(i))) i++;
        try {
            return i == 0 ? Long.MAX_VALUE : Long.parseLong(name.substring(0, i));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private File[] categoryDirs() {
        return sorted(new File(root, "shapes").listFiles(File::isDirectory));
    }

    private File[] pictures(File dir) {
        return sorted(dir.listFiles(f -> f.isFile() && !f.getName().startsWith(".")));
    }

    private String url(HttpExchange ex, File f) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + getPort();
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        return "http://" + host + PREFIX + rel;
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            Map<String, String> params = params(ex);
            if (path.equals(CATEGORY_PATH)) {
                category(ex, params);
            } else if (path.equals(SEARCH_PATH) || path.equals("/api")) {
                search(ex, params);
            } else if (path.equals(INSTAGRAM_PATH) || path.equals(INSTAGRAM_PATH + "/")) {
                instagram(ex);
            } else if (path.startsWith(PREFIX)) {
                file(ex, path.substring(PREFIX.length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())
                && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), map);
            }
        }
        return map;
    }

    private static void parseForm(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.put(k, v);
            }
        }
    }

    private static int intParam(Map<String, String> params, String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void category(HttpExchange ex, Map<String, String> params) throws IOException {
        String cat = params.get("category");
        String dirName = cat == null ? "" : categoryDir(cat);
        File dir = new File(new File(root, "shapes"), dirName);
        if (dirName.isEmpty() || dirName.contains("/") || dirName.contains("\\") || dirName.startsWith(".")
                || !dir.isDirectory()) {
            json(ex, "{\"message\": \"No Data Found.\"}");
            return;
        }
        File[] pics = pictures(dir);
        int pages = (pics.length + PAGE_SIZE - 1) / PAGE_SIZE;
        int page = intParam(params, "page", 0);
        List<String> urls = new ArrayList<>();
        if (page >= 0 && page < pages) {
            for (int i = page * PAGE_SIZE; i < Math.min(pics.length, (page + 1) * PAGE_SIZE); i++) {
                urls.add(url(ex, pics[i]));
            }
        }
        StringBuilder sb = new StringBuilder("{\"data\": [");
        for (int i = 0; i < urls.size(); i++) sb.append(i > 0 ? ", " : "").append(quote(urls.get(i)));
        json(ex, sb.append("], \"total_pages\": ").append(pages).append('}').toString());
    }

    /**
     * The key parameter that the Pixabay API requires is never read in this stub, so any request
     * gets an answer, and the words of q are matched only against category folder names.
     */
    private void search(HttpExchange ex, Map<String, String> params) throws IOException {
        String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        String[] words = q.isEmpty() ? new String[0] : q.split("[\\s+]+");
        List<Integer> ids = new ArrayList<>();
        List<File> files = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        int index = 0;
        for (File dir : categoryDirs()) {
            String name = categoryName(dir.getName()).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String w : words) match &= name.contains(w);
            for (File f : pictures(dir)) {
                index++;
                if (match) {
                    ids.add(index);
                    files.add(f);
                    tags.add(name);
                }
            }
        }
        int page = intParam(params, "page", 1);
        int perPage = intParam(params, "per_page", SEARCH_PAGE_SIZE);
        if (perPage <= 0) perPage = SEARCH_PAGE_SIZE;
        // Pixabay can report fewer totalHits than total, but in this stub both are the number of
        // matched pictures.
        StringBuilder sb = new StringBuilder("{\"total\": ").append(files.size())
                .append(", \"totalHits\": ").append(files.size()).append(", \"hits\": [");
        if (page >= 1) {
            long start = (long) (page - 1) * perPage;
            for (long i = start; i < Math.min(files.size(), start + perPage); i++) {
                int k = (int) i;
                String u = quote(url(ex, files.get(k)));
                if (i > start) sb.append(", ");
                sb.append("{\"id\": ").append(ids.get(k)).append(", \"tags\": ").append(quote(tags.get(k)))
                        .append(", \"previewURL\": ").append(u).append(", \"webformatURL\": ").append(u)
                        .append(", \"largeImageURL\": ").append(u).append('}');
            }
        }
        json(ex, sb.append("]}").toString());
    }

    /**
     * No query parameter is read in this stub, unlike the Instagram API, which requires an access
     * token; only the first INSTAGRAM_PAGE_SIZE pictures of the shape folders and backgrounds are
     * returned.
     */
    private void instagram(HttpExchange ex) throws IOException {
        List<File> all = new ArrayList<>();
        for (File dir : categoryDirs()) all.addAll(Arrays.asList(pictures(dir)));
        for (File f : pictures(new File(root, "backgrounds"))) {
            if (!f.getName().startsWith("thumb_")) all.add(f);
        }
        StringBuilder sb = new StringBuilder("{\"data\": [");
        for (int i = 0; i < Math.min(all.size(), INSTAGRAM_PAGE_SIZE); i++) {
            if (i > 0) sb.append(", ");
            sb.append("{\"images\": {\"standard_resolution\": {\"url\": ").append(quote(url(ex, all.get(i))))
                    .append("}}}");
        }
        json(ex, sb.append("]}").toString());
    }

    private void file(HttpExchange ex, String rel) throws IOException {
        File f = new File(root, rel).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** JSON string literal with proper escaping. */
    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
