// Stand-in for the app's backend (stubs/backend): SIP signalling over WebSocket (RFC 7118, subprotocol
// "sip") with TLS, on the JDK alone. A registrar (REGISTER binds an agent id to its connection), a
// proxy that carries INVITE, ACK and BYE between the registered parties of a 1:1 or line call and
// relays the answers back by Call-ID, and the server's own parties: 9999 (the echo test) and
// conf-<id> (a conference room), which answer with SDP made from the offer. No media flows here.
// The TLS certificate is self-signed, made at start with the JDK's keytool; a trust store holding it
// is written beside it, for runs and tests to name in javax.net.ssl.trustStore(Password).
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Sip {
    static final String PASSWORD = "backend";
    private static final Map<String, String> COMPACT = Map.of("i", "Call-ID", "v", "Via", "f", "From", "t", "To",
        "m", "Contact", "l", "Content-Length", "c", "Content-Type");
    private static Path keyStore, trustStore;

    /** One dialog: the connection that sent the INVITE and the callee's (null when this server answers). */
    record Dialog(Conn caller, Conn callee, String target) {}

    private final Store s;
    private final String host;
    private final Map<String, Conn> registered = new HashMap<>();
    private final Map<String, Dialog> dialogs = new HashMap<>();
    private final Set<Conn> open = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private String via;

    Sip(Store s, String host) {
        this.s = s;
        this.host = host;
    }

    int start(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = tls.getServerSocketFactory().createServerSocket(port);
        via = "SIP/2.0/WSS " + host + ":" + server.getLocalPort() + ";branch=z9hG4bK-backend-";
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Thread c = new Thread(new Conn(server.accept()), "backend-sip");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    if (server.isClosed()) return;
                }
            }
        }, "backend-sip-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : open) c.close();
    }

    /** The trust store (JKS, password {@link #PASSWORD}) that holds this server's certificate. */
    static synchronized Path trustStore() throws Exception {
        keyStore();
        return trustStore;
    }

    /** Makes the self-signed certificate once per process (SAN localhost and 127.0.0.1) and the trust store beside it. */
    private static synchronized Path keyStore() throws Exception {
        if (keyStore != null) return keyStore;
        Path dir = Files.createTempDirectory("backend-sip");
        Path keys = dir.resolve("server.p12");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
            "-alias", "sip", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost", "-validity", "3650",
            "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", PASSWORD)
            .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool: " + output);
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            k.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("sip", k.getCertificate("sip"));
        Path file = dir.resolve("trust.jks");
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        trustStore = file;
        return keyStore = keys;
    }

    // ---- SIP messages ----

    /** A SIP request or response: its first line, its headers in order (full names) and its body. */
    static final class Message {
        String first;
        final List<String[]> headers = new ArrayList<>();
        String body = "";

        /** The message in one WebSocket frame; null for a keep-alive (a lone CRLF). */
        static Message parse(String frame) {
            String text = frame.replaceFirst("^[\r\n]+", "");
            int end = text.indexOf("\r\n\r\n");
            if (end <= 0) return null;
            Message m = new Message();
            String[] lines = text.substring(0, end).split("\r\n");
            m.first = lines[0];
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon < 0) continue;
                String name = lines[i].substring(0, colon).trim();
                m.headers.add(new String[]{COMPACT.getOrDefault(name, name), lines[i].substring(colon + 1).trim()});
            }
            byte[] rest = text.substring(end + 4).getBytes(StandardCharsets.UTF_8);
            String length = m.get("Content-Length");
            int n = length == null ? 0 : Math.min(rest.length, Integer.parseInt(length));
            m.body = new String(rest, 0, n, StandardCharsets.UTF_8);
            return m;
        }

        boolean isResponse() { return first.startsWith("SIP/2.0 "); }

        String method() { return isResponse() ? get("CSeq").replaceAll("^\\d+\\s+", "") : first.split(" ")[0]; }

        int status() { return Integer.parseInt(first.split(" ")[1]); }

        String get(String name) {
            for (String[] h : headers) if (h[0].equalsIgnoreCase(name)) return h[1];
            return null;
        }

        void set(String name, String value) {
            headers.removeIf(h -> h[0].equalsIgnoreCase(name));
            headers.add(new String[]{name, value});
        }

        /** A response to this request, with its Via, From, To, Call-ID and CSeq; a To tag is added when missing. */
        Message answer(int status, String reason) {
            Message r = new Message();
            r.first = "SIP/2.0 " + status + " " + reason;
            for (String[] h : headers) {
                if (h[0].equalsIgnoreCase("Via") || h[0].equalsIgnoreCase("From") || h[0].equalsIgnoreCase("Call-ID")
                    || h[0].equalsIgnoreCase("CSeq")) r.headers.add(h);
            }
            String to = get("To");
            r.headers.add(new String[]{"To", to.contains(";tag=") || status == 100 ? to : to + ";tag=" + UUID.randomUUID().toString().substring(0, 8)});
            return r;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(first).append("\r\n");
            for (String[] h : headers) if (!h[0].equalsIgnoreCase("Content-Length")) sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
            sb.append("Content-Length: ").append(body.getBytes(StandardCharsets.UTF_8).length).append("\r\n\r\n");
            return sb.append(body).toString();
        }
    }

    /** The user part of a SIP URI in a header or request line ("<sip:user@host>;tag=..." gives "user"). */
    static String user(String uri) {
        int sip = uri.indexOf("sip:");
        int at = uri.indexOf('@', sip);
        return sip < 0 || at < 0 ? "" : uri.substring(sip + 4, at);
    }

    /** An SDP answer made from an offer: the same media lines, this server's origin, the directions mirrored. */
    String answer(String offer) {
        StringBuilder sb = new StringBuilder();
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("a=candidate") || line.startsWith("a=end-of-candidates") || line.isEmpty()) continue;
            if (line.startsWith("o=")) line = "o=backend " + System.currentTimeMillis() + " 1 IN IP4 " + host;
            else if (line.equals("a=setup:actpass")) line = "a=setup:active";
            else if (line.equals("a=sendonly")) line = "a=recvonly";
            else if (line.equals("a=recvonly")) line = "a=sendonly";
            sb.append(line).append("\r\n");
        }
        return sb.toString();
    }

    // ---- routing ----

    private synchronized void onMessage(Conn c, Message m) {
        String callId = m.get("Call-ID");
        Dialog d = callId == null ? null : dialogs.get(callId);
        if (m.isResponse()) {
            // An answer to a request this server passed on: its own Via comes off and it goes back.
            String[] top = m.headers.stream().filter(h -> h[0].equalsIgnoreCase("Via")).findFirst().orElse(null);
            if (d == null || top == null || !top[1].startsWith(via)) return;
            int comma = top[1].indexOf(',');
            if (comma < 0) m.headers.remove(top);
            else top[1] = top[1].substring(comma + 1).trim();
            (c == d.caller() ? d.callee() : d.caller()).send(m);
            if (m.status() >= 200 && (m.method().equals("BYE") || m.method().equals("INVITE") && m.status() >= 300)) dialogs.remove(callId);
            return;
        }
        switch (m.method()) {
            case "REGISTER" -> {
                String agent = user(m.get("To"));
                String expires = m.get("Expires");
                if ("0".equals(expires)) registered.remove(agent, c);
                else {
                    registered.put(agent, c);
                    c.contacts.put(agent, m.get("Contact"));
                }
                Message ok = m.answer(200, "OK");
                if (m.get("Contact") != null) ok.set("Contact", m.get("Contact") + ";expires=" + (expires == null ? "120" : expires));
                ok.set("Expires", expires == null ? "120" : expires);
                c.send(ok);
            }
            case "INVITE" -> {
                String target = user(m.first.split(" ")[1]);
                Conn callee = registered.get(target);
                boolean room = target.startsWith("conf-") && s.conferences.containsKey(target.substring(5));
                if (target.equals("9999") || room) {
                    // The echo party and the conference rooms answer for themselves.
                    dialogs.put(callId, new Dialog(c, null, target));
                    Message ok = m.answer(200, "OK");
                    ok.set("Contact", "<sip:" + target + "@" + host + ":" + port() + ";transport=ws>");
                    ok.set("Content-Type", "application/sdp");
                    ok.body = answer(m.body);
                    c.send(ok);
                } else if (callee != null && callee != c) {
                    dialogs.put(callId, new Dialog(c, callee, target));
                    String contact = callee.contacts.get(target);
                    if (contact != null) m.first = "INVITE " + contact.replaceAll("^.*<|>.*$", "") + " SIP/2.0";
                    forward(m, callee);
                } else {
                    c.send(s.agents.containsKey(target) ? m.answer(480, "Temporarily Unavailable") : m.answer(404, "Not Found"));
                }
            }
            case "ACK", "BYE" -> {
                if (d != null && d.callee() != null) forward(m, c == d.caller() ? d.callee() : d.caller());
                else if (m.method().equals("BYE")) {
                    if (d != null) dialogs.remove(callId);
                    c.send(d == null ? m.answer(481, "Call/Transaction Does Not Exist") : m.answer(200, "OK"));
                }
            }
            case "OPTIONS" -> c.send(m.answer(200, "OK"));
            default -> c.send(m.answer(405, "Method Not Allowed"));
        }
    }

    /** Passes a request on with this server's Via on top, so that the answer comes back here. */
    private void forward(Message m, Conn to) {
        m.headers.add(0, new String[]{"Via", via + UUID.randomUUID()});
        to.send(m);
    }

    private synchronized void closed(Conn c) {
        registered.values().removeIf(x -> x == c);
        dialogs.values().removeIf(d -> d.caller() == c || d.callee() == c);
    }

    // ---- one client connection (RFC 6455 framing) ----

    final class Conn extends WebSocket implements Runnable {
        /** The agents registered over this connection, with their Contact. */
        final Map<String, String> contacts = new HashMap<>();

        Conn(Socket sock) { super(sock); }

        @Override
        public void run() {
            open.add(this);
            try {
                if (!handshake("sip")) return;
                String text;
                while ((text = readMessage()) != null) {
                    Message m = Message.parse(text);
                    if (m != null) onMessage(this, m);
                }
            } catch (Exception ignored) {
                // the connection dropped or sent something unreadable
            } finally {
                closed(this);
                open.remove(this);
                close();
            }
        }

        void send(Message m) { frame(1, m.toString().getBytes(StandardCharsets.UTF_8)); }
    }
}
