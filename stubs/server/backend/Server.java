// Stand-in for the app's backend server (the real one can't be had here): HTTP plumbing.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's server, kept in memory and served on a free loopback port. Start it with
 * {@link #start()}, point the app at {@link #url()} and {@link #stop()} it at the end.
 */
public final class Server {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    /** Starts a new, empty server on 127.0.0.1 and a free port. */
    public static Server start() {
        try {
            return new Server();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Server() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(url);
        Api.register(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The base url, "http://127.0.0.1:PORT/", with its trailing slash. */
    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The activation or reset code last sent to this mobile, or null (tests may prefer the response). */
    public String lastCode(String mobile) {
        synchronized (store) {
            Store.Code c = store.codes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    /** Runs the server on its own until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        Server s = start();
        System.out.println("backend stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = path.split("/");
            this.handler = handler;
        }
    }

    /** Adds a route such as "GET classes/teacher/*"; each '*' is one path segment. */
    void on(String methodAndPath, Handler handler) {
        String[] mp = methodAndPath.split(" ");
        routes.add(new Route(mp[0], mp[1], handler));
    }

    private Object dispatch(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            List<String> vars = match(route.pattern, r.segs);
            if (vars == null) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.vars = vars;
            return route.handler.handle(r);
        }
        if (pathKnown) throw new ApiError(405, "Method \"" + r.method + "\" not allowed.");
        throw new ApiError(404, "Not found.");
    }

    private static List<String> match(String[] pattern, List<String> segs) {
        if (pattern.length != segs.size()) return null;
        List<String> vars = new ArrayList<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("*")) vars.add(segs.get(i));
            else if (!pattern[i].equals(segs.get(i))) return null;
        }
        return vars;
    }

    // ---- one exchange ----

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req req = new Req(this, ex, readAll(ex.getRequestBody()));
            Object result;
            synchronized (store) {
                result = dispatch(req);
            }
            reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
        } catch (ApiError e) {
            reply = new Reply(e.status, e.body);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = new Reply(500, Store.obj("message", "Server error: " + e));
        }
        try {
            byte[] bytes = reply.bytes != null ? reply.bytes
                    : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            // The client went away; nothing to do.
        } finally {
            ex.close();
        }
    }

    /** A response: a JSON body, or raw bytes with their content type. */
    static final class Reply {
        final int status;
        final Object body;
        final byte[] bytes;
        final String contentType;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
            this.bytes = null;
            this.contentType = "application/json; charset=utf-8";
        }

        Reply(byte[] bytes, String contentType) {
            this.status = 200;
            this.body = null;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** A failed request: status plus a JSON object carrying "message" (or "error"). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, Object> body;

        ApiError(int status, String message) {
            this(status, Store.obj("message", message));
        }

        ApiError(int status, Map<String, Object> body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    /** One parsed request: decoded path segments, query, and the form / JSON / multipart body. */
    static final class Req {
        final Server server;
        final String method;
        final List<String> segs = new ArrayList<>();
        final Map<String, List<String>> query;
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        final String authorization;
        JsonObject json;
        List<String> vars;

        Req(Server server, HttpExchange ex, byte[] body) {
            this.server = server;
            this.method = ex.getRequestMethod();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) segs.add(decode(s.replace("+", "%2B")));
            }
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.authorization = ex.getRequestHeaders().getFirst("Authorization");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String lower = type.toLowerCase();
            if (body.length == 0) return;
            if (lower.startsWith("application/json")) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (!e.isJsonObject()) throw new ApiError(400, "JSON parse error: an object is expected.");
                    json = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    if (e instanceof ApiError) throw e;
                    throw new ApiError(400, "JSON parse error: " + e.getMessage());
                }
            } else if (lower.startsWith("multipart/")) {
                parseMultipart(body, type);
            } else {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
        }

        /** The i-th '*' of the route as an int id; anything else is a 404. */
        int id(int i) {
            try {
                return Integer.parseInt(vars.get(i));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "Not found.");
            }
        }

        String var(int i) {
            return vars.get(i);
        }

        /** A field from the form, the JSON body or the query, or null. */
        String str(String key) {
            if (json != null && json.has(key)) {
                JsonElement e = json.get(key);
                return e.isJsonNull() ? null : e.getAsString();
            }
            List<String> v = form.containsKey(key) ? form.get(key) : query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        boolean has(String key) {
            return str(key) != null;
        }

        /** A field that must be there and not blank. */
        String need(String key) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, key + ": This field is required.");
            return v.trim();
        }

        /** Every value of a repeated form field (post_ids=3&post_ids=7), or of a JSON array. */
        List<String> all(String key) {
            List<String> out = new ArrayList<>();
            if (json != null && json.has(key) && json.get(key).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(key)) out.add(e.getAsString());
            } else if (form.containsKey(key)) {
                out.addAll(form.get(key));
            }
            return out;
        }

        List<Integer> ints(String key) {
            List<Integer> out = new ArrayList<>();
            for (String s : all(key)) out.add(toInt(key, s));
            return out;
        }

        int intOf(String key) {
            return toInt(key, need(key));
        }

        Boolean bool(String key) {
            String v = str(key);
            return v == null ? null : Boolean.valueOf(v.equals("true") || v.equals("1") || v.equals("True"));
        }

        /** The signed-in user of the Bearer token; 401 without one. */
        Store.User user() {
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                throw new ApiError(401, "Authentication credentials were not provided.");
            }
            Store.Session s = server.store.sessions.get(authorization.substring(7).trim());
            if (s == null) throw new ApiError(401, "Invalid token.");
            return server.store.users.get(s.userId);
        }

        String token() {
            user();
            return authorization.substring(7).trim();
        }

        private static int toInt(String key, String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, key + ": A valid integer is required.");
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) throw new ApiError(400, "Multipart form parse error: no boundary.");
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            if (pos < 0) throw new ApiError(400, "Multipart form parse error: boundary not found.");
            while (true) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                int next = indexOf(body, delim, headEnd + 4);
                if (next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part part = new Part(head, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                if (part.filename == null) {
                    form.computeIfAbsent(part.name, k -> new ArrayList<>())
                            .add(new String(part.data, StandardCharsets.UTF_8));
                } else {
                    parts.add(part);
                }
                pos = next;
            }
        }
    }

    /** One file of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType = "application/octet-stream";
        final byte[] data;

        Part(String head, byte[] data) {
            this.data = data;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) contentType = line.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                }
            }
        }

        private static String param(String line, String key) {
            for (String p : line.split(";")) {
                String[] kv = p.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(key)) return kv[1].trim().replace("\"", "");
            }
            return null;
        }
    }

    // ---- small helpers ----

    static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(400, "Bad encoding: " + s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
