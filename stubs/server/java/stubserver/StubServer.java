package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Back-end stand-in for the app's API server (can't be had): starts the HTTP API (JDK HttpServer)
 * and the chat WebSocket server on 127.0.0.1 over one in-memory {@link Store} loaded from the seed
 * ({@code -Dstub.seed=<file>}, else {@code stubs/server/seed.json}). Every API reply is HTTP 200 with
 * the Base64 of the JSON envelope; it also serves the agreement pages, uploads and placeholder CDN
 * files under /static.
 */
public final class StubServer {

    private final Store store;
    private final Api api;
    private final HttpServer http;
    private final ChatServer chat;
    private final ExecutorService executor;

    private StubServer(Store store, HttpServer http, ChatServer chat, ExecutorService executor) {
        this.store = store;
        this.api = new Api(store);
        this.http = http;
        this.chat = chat;
        this.executor = executor;
    }

    /** Starts both servers; port 0 picks free ports, otherwise chat listens on port + 1. */
    public static StubServer start(int port) throws Exception {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public static StubServer start(int httpPort, int wsPort) throws Exception {
        Store store = new Store(loadSeed());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        ChatServer chat = new ChatServer(new InetSocketAddress("127.0.0.1", wsPort), store);
        StubServer server = new StubServer(store, http, chat, executor);
        store.setOrigin("http://127.0.0.1:" + http.getAddress().getPort());
        server.api.setBaseUrl(server.baseUrl());
        http.createContext("/", server::serve);
        http.start();
        try {
            chat.startAndWait();
        } catch (Exception e) {
            http.stop(0);
            executor.shutdownNow();
            throw e;
        }
        return server;
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** "ws://127.0.0.1:&lt;port&gt;/" */
    public String socketUrl() { return "ws://127.0.0.1:" + chat.getPort() + "/"; }

    public Store store() { return store; }

    /** Whether the chat server has an open connection bound to the user. */
    public boolean isOnline(String userId) { return chat.isOnline(userId); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs until killed: {@code StubServer [httpPort [wsPort]]}, default 18080 and 18081. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : httpPort == 0 ? 0 : httpPort + 1;
        StubServer server = start(httpPort, wsPort);
        System.out.println("baseUrl=" + server.baseUrl());
        System.out.println("socketUrl=" + server.socketUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("stub.seed");
        Path file = Paths.get(prop != null && !prop.isEmpty() ? prop : "stubs/server/seed.json");
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        InputStream in = StubServer.class.getResourceAsStream("/stubs/server/seed.json");
        if (in == null) in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed not found: " + file.toAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            if (path.equals("yinsi.html") || path.equals("yonghu.html")) {
                reply(ex, 200, "text/html; charset=utf-8", page(path.startsWith("yinsi")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("uploads/")) {
                String name = path.substring("uploads/".length());
                byte[] data;
                String type = "application/octet-stream";
                synchronized (store) {
                    data = store.uploadBytes(name);
                    JsonObject meta = Store.find(store.uploads(), "name", name);
                    if (meta != null && !Json.s(meta, "content_type").isEmpty()) type = Json.s(meta, "content_type");
                }
                if (data == null) {
                    reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String byName = contentType(name);
                    reply(ex, 200, byName.startsWith("application/octet") ? type : byName, data);
                }
            } else if (path.startsWith("static/")) {
                reply(ex, 200, contentType(path), placeholder(path));
            } else {
                Map<String, String> params = new HashMap<>();
                List<Multipart.Part> files = new ArrayList<>();
                Multipart.parseQuery(ex.getRequestURI().getRawQuery(), params);
                Multipart.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), params, files);
                String json = api.handle(path, params, files, ex.getRequestHeaders().getFirst("token"));
                byte[] body = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
                reply(ex, 200, "text/plain; charset=utf-8", body);
            }
        } catch (RuntimeException e) {
            String json = Json.GSON.toJson(Api.envelope(0, "server error: " + e, null));
            reply(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String page(boolean privacy) {
        String title = privacy ? "隐私政策" : "用户协议";
        String text = privacy
                ? "<p>我们仅收集提供学习服务所必需的信息（手机号、昵称、头像、学习记录），用于账号登录、课程学习与题库练习。</p>"
                + "<p>未经您的同意，我们不会向第三方提供您的个人信息。您可以在“我的-设置”中注销账号。</p>"
                : "<p>欢迎使用本应用。注册或登录即表示您同意遵守本协议。</p>"
                + "<p>您购买的课程仅限本人在有效期内学习使用，不得转让或传播课程内容。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + text + "</body></html>";
    }

    static String contentType(String path) {
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "json": return "application/json";
            default: return "application/octet-stream";
        }
    }

    /** A small valid file of the path's kind: an image, a one-page PDF, a dummy apk or a video header. */
    static byte[] placeholder(String path) throws IOException {
        String type = contentType(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type.startsWith("image/")) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(name.hashCode() & 0xFFFFFF);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) img.setRGB(x, y, c.getRGB());
            }
            ImageIO.write(img, type.substring("image/".length()), out);
            return out.toByteArray();
        }
        switch (type) {
            case "application/pdf":
                return pdf(name.replaceAll("[^A-Za-z0-9._ -]", "_"));
            case "application/vnd.android.package-archive":
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write("<manifest package=\"com.zh.liqi\"/>".getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return out.toByteArray();
            case "video/mp4":
                return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'i', 's', 'o', '2'};
            default:
                return ("placeholder " + name).getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A one-page PDF showing the text, with a correct cross-reference table. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = sb.length();
            sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
