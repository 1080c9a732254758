// Stand-in for the app's backend (stubs/backend), for runs and tests on this machine only.
// One program: the router, the REST API and the file server over HTTP on one port, XMPP over
// WebSocket (RFC 7395) on the next port, and SIP over secure WebSocket (RFC 7118) on the one after.
// Start it with `start(port)` in-process, or from the command line as stubs/backend/README.md says.
// State comes from seed.json; every answer is computed.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    /** The system property through which the app is pointed at a router (this server's base URL). */
    public static final String ROUTER_PROPERTY = "fenteno.router.url";

    private final Path seed;
    private final String host = System.getProperty("backend.host", "127.0.0.1");
    private Store store;
    private Rest rest;
    private Xmpp xmpp;
    private Sip sip;
    private HttpServer http;
    private ExecutorService pool;

    public Backend() {
        this(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
    }

    public Backend(Path seed) {
        this.seed = seed;
    }

    /**
     * Starts HTTP on the port (0 = any free port), XMPP over WebSocket on the next one (or any free
     * one) and SIP over secure WebSocket on the HTTP port + 2 (or any free one when that is taken).
     */
    public synchronized Backend start(int port) throws Exception {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(port), 64);
        int httpPort = http.getAddress().getPort();
        xmpp = new Xmpp(store);
        int xmppPort = xmpp.start(port == 0 ? 0 : port + 1);
        sip = new Sip(store, host);
        int sipPort;
        try {
            sipPort = sip.start(httpPort + 2);
        } catch (java.net.BindException e) {
            sipPort = sip.start(0);
        }
        store.baseUrl = "http://" + host + ":" + httpPort + "/";
        rest = new Rest(store, xmpp, host, xmppPort, sipPort);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (xmpp != null) xmpp.stop();
        if (sip != null) sip.stop();
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** The base URL of the router, the REST API and the file server, e.g. "http://127.0.0.1:8090/". */
    public String url() { return store.baseUrl; }

    public int port() { return http.getAddress().getPort(); }

    public int xmppPort() { return xmpp.port(); }

    public int sipPort() { return sip.port(); }

    /**
     * The system properties through which the app's TLS clients (OkHttp, and the SIP stack, which
     * also reads the password) trust the SIP server's self-signed certificate: the trust store
     * holding it and that store's password. Runs and tests set them before the first call.
     */
    public Map<String, String> trustProperties() throws Exception {
        return Map.of("javax.net.ssl.trustStore", Sip.trustStore().toString(), "javax.net.ssl.trustStorePassword", Sip.PASSWORD);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Backend b = new Backend().start(port);
        System.out.println("Backend stand-in: router/REST/files at " + b.url() + ", XMPP over WebSocket at ws://"
            + b.host + ":" + b.xmppPort() + "/xmpp-websocket, SIP over WebSocket at wss://" + b.host + ":" + b.sipPort()
            + "/ (run the app with -D" + ROUTER_PROPERTY + "=" + b.url() + " -Djavax.net.ssl.trustStore="
            + b.trustProperties().get("javax.net.ssl.trustStore") + " -Djavax.net.ssl.trustStorePassword=" + Sip.PASSWORD + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    static final class Http extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String body;
        Http(int code, String body) {
            super(code + " " + body);
            this.code = code;
            this.body = body;
        }
        Http(int code) { this(code, "{}"); }
    }

    record Bytes(byte[] data, String type) {}

    static final class Part {
        String name, filename;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static final class Req {
        final String method, path, contentType, authorization, remote;
        final Map<String, List<String>> query;
        final byte[] body;
        String agent, token;
        private Map<String, List<Part>> parts;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath().replaceAll("^/+", "");
            path = p.startsWith("files/") || p.endsWith("/") || p.endsWith(".php") ? p : p + "/";
            query = form(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        String q(String k) {
            List<String> v = qs(k);
            return v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String k) {
            List<String> out = new ArrayList<>(query.getOrDefault(k, List.of()));
            out.addAll(query.getOrDefault(k + "[]", List.of()));
            return out;
        }

        Integer qi(String k) {
            String v = q(k);
            return v == null || v.isBlank() ? null : Integer.valueOf(v.trim());
        }

        JsonObject json() throws Http {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                throw new Http(400, "{\"error\":\"bad json\"}");
            }
        }

        /** Multipart form fields; a field sent more than once keeps every value in order. */
        Map<String, List<Part>> parts() {
            if (parts == null) parts = multipart(body, contentType);
            return parts;
        }

        String part(String name) {
            List<Part> v = parts().get(name);
            return v == null || v.isEmpty() ? null : v.get(0).text();
        }

        Part file() {
            for (List<Part> list : parts().values()) for (Part p : list) if (p.filename != null) return p;
            return null;
        }
    }

    static Map<String, List<String>> form(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    static Map<String, List<Part>> multipart(byte[] body, String contentType) {
        Map<String, List<Part>> out = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return out;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headerEnd = indexOf(body, blank, start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = headerValue(headers, "name");
            p.filename = headerValue(headers, "filename");
            p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            if (p.name != null) out.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p);
            pos = next;
        }
        return out;
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex);
            Object result;
            synchronized (store) {
                result = route(r);
            }
            if (result instanceof Bytes b) {
                out = b.data();
                type = b.type();
            } else {
                out = Store.GSON.toJson(result == null ? new JsonObject() : result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Http h) {
            code = h.code;
            out = h.body.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = ("{\"error\":" + Store.GSON.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) throws Exception {
        String p = r.path;
        if (p.equals("api/") && r.method.equals("POST")) return router(r);
        if (p.startsWith("files/") && r.method.equals("GET")) return download(p.substring(6).split("/")[0], "1".equals(r.q("preview")));
        if (p.equals("files.php") && r.method.equals("POST")) {
            JsonObject req = JsonParser.parseString(form(new String(r.body, StandardCharsets.UTF_8)).get("request").get(0)).getAsJsonObject();
            return download(Store.str(req.getAsJsonObject("Data"), "File"), false);
        }
        if (p.startsWith("v1/") && !p.equals("v1/auth/login/") || p.startsWith("app/api/v1/upload/")) r.agent = auth(r);
        if (p.startsWith("app/api/v1/upload/") && r.method.equals("POST")) return rest.upload(r, p.substring(18, p.length() - 1));
        if (p.startsWith("v1/")) return rest.handle(r);
        throw new Http(404);
    }

    private String auth(Req r) throws Http {
        String token = r.authorization == null ? null : r.authorization.replaceFirst("(?i)^Bearer\\s+", "").trim();
        String agent = token == null ? null : store.tokens.get(token);
        r.token = token;
        if (agent == null) throw new Http(401);
        return agent;
    }

    /** The route: the REST API and the auth server are both this server; an unknown login has no route. */
    private Object router(Req r) throws Http {
        List<String> request = form(new String(r.body, StandardCharsets.UTF_8)).get("request");
        if (request == null) throw new Http(400);
        JsonObject data = JsonParser.parseString(request.get(0)).getAsJsonObject().getAsJsonObject("Data");
        String login = data == null ? null : Store.str(data, "Login");
        boolean known = login != null && store.agentByLogin(login) != null;
        JsonObject route = null;
        if (known) {
            route = new JsonObject();
            route.addProperty("AuthServer", store.baseUrl);
            route.addProperty("RestServer", store.baseUrl);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Result", known ? 200 : 404);
        out.addProperty("result", known ? 200 : 404);
        out.add("Data", route);
        out.add("data", route);
        return out;
    }

    private Object download(String fileId, boolean preview) throws Http {
        Store.FileRec f = store.files.get(fileId);
        if (f == null) {
            for (Store.FileRec x : store.files.values()) if (x.transfer.equals(fileId)) f = x;
        }
        if (f == null || f.status != 1) throw new Http(404);
        if (preview && f.preview != null) return new Bytes(f.preview, "image/jpeg");
        String type = URLConnection.guessContentTypeFromName(f.name);
        return new Bytes(f.data, type == null ? "application/octet-stream" : type);
    }
}
