package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the app's backend (the real servers cannot be had): a small in-memory server on this
 * machine's loopback. It stores what the app posts (users, profiles, positions, applications,
 * favourites, messages, uploads, ...) and serves it back in the shapes the app's reply classes read.
 * Plain Java 17: the JDK's HttpServer behind {@link Front}, which also takes the websocket on the
 * same port. Routing: the request path names the endpoint (see {@link #key}); a table maps the
 * name to a handler; names with no handler get a generic answer from the store by their verb.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Set<String> ROUTING = new HashSet<>(Arrays.asList("_s", "_sig", "_appId", "_password",
            "_deviceNumber", "_v", "_market", "_identity", "_t"));

    /** One request as the handlers see it. */
    static final class Req {
        String key, path, arg, method, uid;
        int identity = 1;
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        /** The request's own fields, without the signing and routing pairs. */
        Map<String, String> fields() {
            Map<String, String> m = new LinkedHashMap<>();
            p.forEach((k, v) -> { if (!ROUTING.contains(k) && v != null) m.put(k, v); });
            return m;
        }
    }

    // ---------------------------------------------------------------- store
    final AtomicInteger seq = new AtomicInteger(1000);
    final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();     // uid -> user fields
    final Map<String, String> tokens = new ConcurrentHashMap<>();                 // token -> uid
    final Map<String, String> accounts = new ConcurrentHashMap<>();               // phone/email -> uid
    final Map<String, String> captchas = new ConcurrentHashMap<>();               // account -> code
    /** family -> id -> record; every record has "id" and "_owner" (the uid that stored it). */
    final Map<String, Map<String, Map<String, String>>> families = new ConcurrentHashMap<>();
    final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Integer> cursors = new ConcurrentHashMap<>();                // uid -> the cursor its app last polled from
    final Map<String, byte[]> fileData = new ConcurrentHashMap<>();
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    final Routes table = new Routes(this);

    public StubServer() {
        table.install();
    }

    private HttpServer http;
    private Front front;
    private int port;

    // ---------------------------------------------------------------- start / stop
    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; }));
        http.start();
        front = new Front(this, port, http.getAddress().getPort());
        this.port = front.port();
        return this.port;
    }

    public synchronized void stop() {
        if (front != null) front.close();
        if (http != null) http.stop(0);
        front = null;
        http = null;
    }

    public int port() { return port; }

    /** The base URL the app is pointed at (system property cytavo.base.url). */
    public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

    /** The last captcha this server issued to a phone number or e-mail (what its user would read). */
    public String captchaFor(String account) { return captchas.get(account); }

    /** Creates a user as sign-up does (a test's own set-up); returns the user id. */
    public String createUser(String account, String password, int identity) {
        return Routes.newUser(this, account, password, identity).get("userId");
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        int p = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + p + "/ (set -Dcytavo.base.url to it)");
    }

    // ---------------------------------------------------------------- HTTP
    private void serve(HttpExchange ex) throws IOException {
        try {
            if ("CONNECT".equals(ex.getRequestMethod())) { send(ex, 403, "text/plain", new byte[0]); return; }
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                byte[] b = fileData.get(path.substring(7));
                send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
                return;
            }
            if (path.equals("/ping")) { send(ex, 404, "text/plain", new byte[0]); return; }
            Req r = new Req();
            r.path = path;
            r.method = ex.getRequestMethod();
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) parseMultipart(body, ct, r);
            else if (body.length > 0) parseBody(new String(body, StandardCharsets.UTF_8), r.p);
            String[] k = key(path);
            r.key = k[0];
            r.arg = k[1];
            String t = r.get("_t");
            r.uid = t == null ? null : tokens.get(t);
            if (r.uid == null) {
                String h = ex.getRequestHeaders().getFirst("userId");
                if (h != null && users.containsKey(h)) r.uid = h;
            }
            String id = r.get("_identity");
            if (id == null) id = ex.getRequestHeaders().getFirst("identity");
            if (id != null && id.trim().matches("[12]")) r.identity = Integer.parseInt(id.trim());
            else if (r.uid != null) r.identity = Integer.parseInt(users.get(r.uid).getOrDefault("identity", "1"));
            Object reply = handle(r);
            if (reply instanceof String) { send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8)); return; } // a page
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object handle(Req r) {
        Function<Req, Object> h = routes.get(r.key);
        return h != null ? h.apply(r) : table.generic(r);
    }

    /**
     * The endpoint name of a path: "/u/NAME[/arg]" gives NAME; "/b/NAME/" gives NAME, "/b/NAME/TAIL" the
     * tail (a name, or a literal path like "/job/..."); "/api/..." the literal path after /api (or the
     * name when one segment follows, as in BASE_URL + APPLY_RECORD_LIST). A numeric last segment is the arg.
     */
    static String[] key(String path) {
        String rest = path;
        String name = null;
        for (int guard = 0; guard < 4; guard++) {
            if (rest.startsWith("/api/")) rest = rest.substring(4);
            else if (rest.startsWith("/u/")) rest = rest.substring(2);
            else if (rest.startsWith("/b/")) {
                int e = rest.indexOf('/', 3);
                name = e < 0 ? rest.substring(3) : rest.substring(3, e);
                rest = e < 0 ? "" : rest.substring(e);
            } else break;
        }
        String arg = null;
        String[] segs = rest.split("/");
        if (segs.length > 0 && segs[segs.length - 1].matches("-?\\d+")) {
            arg = segs[segs.length - 1];
            rest = rest.substring(0, rest.length() - arg.length());
        }
        if (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
        if (rest.isEmpty()) return new String[]{name == null ? "/" : name, arg};
        if (rest.indexOf('/', 1) < 0) return new String[]{rest.substring(1), arg};
        return new String[]{rest, arg};
    }

    // ---------------------------------------------------------------- decoding
    static void parseQuery(String q, Map<String, String> out) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = dec(e < 0 ? pair : pair.substring(0, e));
            out.put(k, e < 0 ? "" : dec(pair.substring(e + 1)));
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static void parseBody(String body, Map<String, String> out) {
        String b = body.trim();
        if (b.startsWith("{")) {
            try {
                new JsonParser().parse(b).getAsJsonObject().entrySet().forEach(e -> out.put(e.getKey(), str(e.getValue())));
                return;
            } catch (RuntimeException ignored) { }
        }
        parseQuery(b, out);
    }

    static String str(JsonElement v) {
        if (v == null || v.isJsonNull()) return null;
        if (v.isJsonPrimitive()) return v.getAsString();
        return v.toString();
    }

    static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            String data = part.substring(he + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fn.find()) {
                r.files.put(n.group(1), bytes);
                r.p.putIfAbsent("fileName", fn.group(1));
            }
            else r.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        ex.close();
    }

    // ---------------------------------------------------------------- push
    /** Sends a websocket text frame to every open socket of a user. */
    void push(String uid, Map<String, Object> frame) {
        if (front != null && uid != null) front.push(uid, GSON.toJson(frame));
    }

    /** Number of open websockets of a user (0: offline). */
    int sockets(String uid) {
        return front == null ? 0 : front.sockets(uid);
    }

    /** The uid of a websocket's `data` query (URL-encoded "{k=v, ...}" with _t among the pairs). */
    String uidOfSocket(String query) {
        Map<String, String> q = new HashMap<>();
        parseQuery(query, q);
        String data = q.getOrDefault("data", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[{, ])_t=([^,}]*)").matcher(data);
        if (m.find()) {
            String uid = tokens.get(m.group(1).trim());
            if (uid != null) return uid;
        }
        m = java.util.regex.Pattern.compile("(?:^|[{, ])userId=([^,}]*)").matcher(data);
        return m.find() && users.containsKey(m.group(1).trim()) ? m.group(1).trim() : null;
    }
}
