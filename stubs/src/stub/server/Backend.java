/*
 * Stand-in for the xiaoqi campus server, which can't be had here: a small working
 * replacement on the JDK's HTTP server, for the start and the tests, on 127.0.0.1.
 * It answers what util.WebServiceTool posts to /{prgId}/{PrgId}.{method}.json with the
 * envelope that WebServiceTool reads (FT-XIAOQI_WS, FT-XIAOQI_MESSAGE, FT-XIAOQI_WS_DATA),
 * takes files at /UploadServlet (util.UploadUtil) and serves them back by their paths.
 * Each prgId is a class of this package (Wc0010, Ws0020, ...) whose public methods,
 * named as the web methods, take the request and return the result; its data comes
 * from stubs/data/{prgId}.json and is kept in memory while the server runs.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Backend {

    /** Thrown by a web method to answer FT-XIAOQI_WS 0 with a message that the app toasts. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    /** One call: its parameters, the headers, the user that its token belongs to. */
    public static class Req {
        public final JsonObject param;
        public final Map<String, String> headers = new HashMap<>();
        public JsonObject user;
        /** set by a web method to answer its result with a message that the app toasts */
        public String message;

        Req(JsonObject param) {
            this.param = param;
        }

        public String str(String key) {
            JsonElement e = param.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String key, int def) {
            String s = str(key);
            try {
                return s.isEmpty() ? def : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final File dataDir;
    private final File fileDir;
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    /** token -> user (the wc0010 user entry) */
    final Map<String, JsonObject> tokens = new HashMap<>();

    public Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.fileDir = Files.createTempDirectory("xiaoqi-files").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's URL, which the schools' entries and the file paths point back at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The data of one prgId, read from stubs/data/{prgId}.json on first use. */
    public synchronized JsonObject data(String prgId) {
        return data.computeIfAbsent(prgId, id -> {
            File f = new File(dataDir, id + ".json");
            try {
                String text = f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "{}";
                JsonObject loaded = JsonParser.parseString(text.replace("${serverUrl}", url())).getAsJsonObject();
                if (loaded.has("resources")) {
                    writeFiles(loaded.getAsJsonArray("resources"));
                }
                return loaded;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        synchronized (tokens) {
            tokens.put(token, user);
        }
        return token;
    }

    public void dropTokens(JsonObject user) {
        synchronized (tokens) {
            tokens.values().removeIf(u -> u == user);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.equals("/UploadServlet")) {
                answer(ex, 200, upload(ex, body));
            } else if (path.endsWith(".json") && path.split("/").length == 3) {
                answer(ex, 200, call(ex, path, new String(body, StandardCharsets.UTF_8)).toString()
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                File f = new File(fileDir, path);
                if (f.isFile() && f.getCanonicalPath().startsWith(fileDir.getCanonicalPath())) {
                    answer(ex, 200, Files.readAllBytes(f.toPath()));
                } else {
                    answer(ex, 404, new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 500, new byte[0]);
        }
    }

    private JsonObject call(HttpExchange ex, String path, String body) {
        String[] parts = path.substring(1).split("/");
        String prgId = parts[0];
        String method = parts[1].substring(prgId.length() + 1, parts[1].length() - ".json".length());
        Req req = new Req(body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toUpperCase(), h.getValue().get(0));
        }
        JsonObject envelope = new JsonObject();
        try {
            Object handler = handler(prgId);
            Method m = handler.getClass().getMethod(method, Req.class);
            if (!m.isAnnotationPresent(Open.class)) {
                synchronized (tokens) {
                    req.user = tokens.get(req.headers.getOrDefault("XQ_TOKEN", ""));
                }
                if (req.user == null) {
                    envelope.addProperty("FT-XIAOQI_WS", 3);
                    envelope.addProperty("FT-XIAOQI_MESSAGE", "登录已过期，请重新登录。");
                    return envelope;
                }
            }
            Object result;
            synchronized (this) {
                result = m.invoke(handler, req);
            }
            envelope.addProperty("FT-XIAOQI_WS", 1);
            if (req.message != null) {
                envelope.addProperty("FT-XIAOQI_MESSAGE", req.message);
            }
            if (result instanceof String) {
                envelope.addProperty("FT-XIAOQI_MESSAGE", (String) result);
                envelope.add("FT-XIAOQI_WS_DATA", new JsonObject());
            } else {
                envelope.add("FT-XIAOQI_WS_DATA", result == null ? new JsonObject() : GSON.toJsonTree(result));
            }
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof Refused)) {
                throw new IllegalStateException(e.getCause());
            }
            envelope.addProperty("FT-XIAOQI_WS", 0);
            envelope.addProperty("FT-XIAOQI_MESSAGE", e.getCause().getMessage());
        } catch (ReflectiveOperationException e) {
            envelope.addProperty("FT-XIAOQI_WS", 0);
            envelope.addProperty("FT-XIAOQI_MESSAGE", "no such method: " + path);
        }
        return envelope;
    }

    private synchronized Object handler(String prgId) throws ReflectiveOperationException {
        Object h = handlers.get(prgId);
        if (h == null) {
            String cls = Character.toUpperCase(prgId.charAt(0)) + prgId.substring(1);
            h = Class.forName(Backend.class.getPackage().getName() + "." + cls)
                    .getConstructor(Backend.class).newInstance(this);
            handlers.put(prgId, h);
        }
        return h;
    }

    /** Keeps the multipart's file under its own name and answers the path it is served at. */
    private byte[] upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        StringBuilder saved = new StringBuilder();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String fileName = new File(part.substring(name + 10, part.indexOf('"', name + 10))).getName();
            String content = part.substring(head + 4, part.length() - 2);
            File dir = new File(fileDir, "upload");
            dir.mkdirs();
            Files.write(new File(dir, fileName).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            saved.append("upload/").append(fileName);
        }
        return saved.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Where the uploaded files and the files that the data names are kept. */
    public File fileDir() {
        return fileDir;
    }

    /** Writes the files that the resources' savePath names (wc0070, wc0090), small made-up contents, served back by their paths. */
    private void writeFiles(JsonArray items) {
        for (JsonElement e : items) {
            File f = new File(fileDir, e.getAsJsonObject().get("savePath").getAsString());
            f.getParentFile().mkdirs();
            try {
                Files.write(f.toPath(), ("xiaoqi resource " + f.getName()).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** java stub.server.Backend [port] [dataDir]: runs until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = new Backend(port, new File(args.length > 1 ? args[1] : "stubs/data")).start();
        System.out.println("xiaoqi stand-in server at " + b.url());
    }
}
