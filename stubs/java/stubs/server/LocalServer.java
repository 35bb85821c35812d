// Stand-in for every outside server the app names (Baidu OAuth + translation, the task server at
// 203.0.113.10:8080, the static JSON host and the image CDN): one HttpServer on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class LocalServer {

    /** The salt the app's TranslateTask appends to the timestamp before hashing. */
    public static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] THUMBNAIL = png(64, 64, Color.GRAY);

    private static final class Task {
        final String id;
        final int width;
        final int height;
        final AtomicInteger queries = new AtomicInteger();
        volatile boolean failed;

        Task(String id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }
    }

    private final HttpServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> client id
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();  // name -> PNG bytes
    private final AtomicBoolean failNext = new AtomicBoolean();
    private final AtomicBoolean emptyNext = new AtomicBoolean();
    private final AtomicLong logIds = new AtomicLong(1000);
    private volatile OkHttpClient client;

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static LocalServer start() {
        try {
            LocalServer s = new LocalServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A client whose interceptor sends every request to this server, keeping path and query. */
    public OkHttpClient client() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    int port = port();
                    client = new OkHttpClient.Builder().addInterceptor(chain -> {
                        Request r = chain.request();
                        HttpUrl local = r.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                        return chain.proceed(r.newBuilder().url(local).build());
                    }).build();
                }
            }
        }
        return client;
    }

    /** The next /task_result query fails its task (that and later queries answer FAILED). */
    public void failNextTask() {
        failNext.set(true);
    }

    /** The next SUCCESS answer of /task_result carries "result":[]. */
    public void emptyNextResult() {
        emptyNext.set(true);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            switch (path) {
                case "/oauth/2.0/token" -> token(ex, query);
                case "/rpc/2.0/mt/texttrans/v1" -> translate(ex, query, body);
                case "/task_id" -> taskId(ex, parseForm(new String(body, StandardCharsets.UTF_8)));
                case "/task_result" -> taskResult(ex, parseForm(new String(body, StandardCharsets.UTF_8)));
                // These answers come from readData, so their content is whatever local copy is
                // found first, not what the live host serves.
                case "/style.json", "/models_new.json", "/anime_style.json" -> staticJson(ex, path.substring(1));
                default -> {
                    if (path.startsWith("/stable_diffusion/")) {
                        byte[] png = images.get(path.substring("/stable_diffusion/".length()));
                        send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                    } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                        // Every thumbnail path ending in .png gets the same 64x64 grey PNG,
                        // whatever image the real host would serve for that name.
                        send(ex, 200, "image/png", THUMBNAIL);
                    } else {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void token(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.get("client_id");
        String secret = q.get("client_secret");
        if (id == null || id.isEmpty() || secret == null || secret.isEmpty()) {
            json(ex, 401, Map.of("error", "invalid_client"));
            return;
        }
        // Any non-empty client id and secret get a fresh token; this stub checks no credentials,
        // unlike a real OAuth token endpoint.
        String token = "24." + randomHex(16) + "." + 2592000 + "." + randomHex(8);
        tokens.put(token, id);
        json(ex, 200, Map.of("access_token", token, "expires_in", 2592000));
    }

    private void translate(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
        String token = q.get("access_token");
        if (token == null || !tokens.containsKey(token)) {
            json(ex, 200, Map.of("error_code", 110, "error_msg", "Access token invalid"));
            return;
        }
        String text;
        try {
            JsonObject in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            text = in.has("q") ? in.get("q").getAsString() : null;
        } catch (RuntimeException e) {
            text = null;
        }
        if (text == null) {
            json(ex, 200, Map.of("error_code", 31005, "error_msg", "Invalid parameter"));
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("from", "auto");
        result.put("to", "en");
        // dst repeats src unchanged: this stub translates nothing, and from and to are fixed
        // values whatever the request asks for.
        result.put("trans_result", List.of(Map.of("src", text, "dst", text)));
        json(ex, 200, Map.of("log_id", String.valueOf(logIds.incrementAndGet()), "result", result));
    }

    private void taskId(HttpExchange ex, Map<String, String> f) throws IOException {
        String time = f.getOrDefault("time", "");
        if (time.isEmpty() || !md5Hex(time + TOKEN_SALT).equals(f.get("token"))) {
            json(ex, 200, Map.of("task_id", ""));
            return;
        }
        String prompt = f.getOrDefault("prompt", "");
        Task task = new Task(randomHex(8), size(f.get("width")), size(f.get("height")));
        tasks.put(task.id, task);
        json(ex, 200, Map.of("task_id", task.id, "prompt", prompt));
    }

    private void taskResult(HttpExchange ex, Map<String, String> f) throws IOException {
        String id = f.getOrDefault("task_id", "");
        Task task = tasks.get(id);
        Map<String, Object> out = new LinkedHashMap<>();
        if (task != null && failNext.getAndSet(false)) {
            task.failed = true;
        }
        if (task == null || task.failed) {
            out.put("status", "FAILED");
            out.put("task_id", id);
            out.put("result", List.of());
        } else if (task.queries.getAndIncrement() == 0) {
            out.put("status", "PENDING");
            out.put("task_id", id);
            out.put("result", List.of());
        } else {
            String name = id + ".png";
            // The result image is a flat PNG of the requested size, coloured from the id's hash.
            // It is made once and then kept for /stable_diffusion/ fetches.
            images.computeIfAbsent(name, n -> png(task.width, task.height, new Color(id.hashCode() & 0xFFFFFF)));
            out.put("status", "SUCCESS");
            out.put("task_id", id);
            out.put("id", id);
            out.put("result", emptyNext.getAndSet(false) ? List.of() : List.of(name));
        }
        json(ex, 200, out);
    }

    private void staticJson(HttpExchange ex, String name) throws IOException {
        byte[] data = readData(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", data);
        }
    }

    /** stubs/data/<name> under the working directory, else the "stubs.data" dir, else the classpath. */
    private static byte[] readData(String name) throws IOException {
        File file = new File("stubs/data", name);
        String dir = System.getProperty("stubs.data");
        if (!file.isFile() && dir != null) {
            file = new File(dir, name);
        }
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        try (InputStream in = LocalServer.class.getResourceAsStream("/stubs/data/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Width/height in 1..2048, 512 when missing or not a number. */
    private static int size(String value) {
        try {
            return Math.max(1, Math.min(2048, Integer.parseInt(value.trim())));
        } catch (RuntimeException e) {
            return 512;
        }
    }

    private static byte[] png(int width, int height, Color color) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String md5Hex(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
