// Stand-in for the app's backend (stubs/backend): the server side of one WebSocket connection
// (RFC 6455 handshake and framing) on the JDK alone, shared by the XMPP and SIP servers.
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one client connection over a plain socket: handshake() opens the streams and must run
 * before readMessage() or frame(). readMessage() joins fragments until the final bit and answers
 * pings with pongs, and a close with a close. frame() sends each payload as one final frame,
 * synchronized so concurrent senders do not interleave, and closes the socket if a write fails.
 */
abstract class WebSocket {
    private final Socket sock;
    private InputStream in;
    private OutputStream out;

    WebSocket(Socket sock) { this.sock = sock; }

    void close() {
        try {
            sock.close();
        } catch (IOException ignored) {
        }
    }

    /** Answers the client's upgrade request, naming the subprotocol when the client offers it. */
    boolean handshake(String subprotocol) throws IOException {
        in = new BufferedInputStream(sock.getInputStream());
        out = sock.getOutputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0 || head.size() > 16384) return false;
            head.write(b);
        }
        Map<String, String> h = new HashMap<>();
        for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) h.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        String key = h.get("sec-websocket-key");
        if (key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return false;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        String protocol = h.getOrDefault("sec-websocket-protocol", "").contains(subprotocol)
            ? "Sec-WebSocket-Protocol: " + subprotocol + "\r\n" : "";
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
            + accept + "\r\n" + protocol + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        return true;
    }

    private byte[] readN(int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length < n) throw new IOException("closed");
        return b;
    }

    /** The next text message, or null once the client closes. */
    String readMessage() throws IOException {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        while (true) {
            byte[] h = readN(2);
            int op = h[0] & 0x0f;
            long len = h[1] & 0x7f;
            if (len == 126) len = ((readN(1)[0] & 0xff) << 8) | (readN(1)[0] & 0xff);
            else if (len == 127) {
                len = 0;
                for (byte b : readN(8)) len = (len << 8) | (b & 0xff);
            }
            byte[] mask = (h[1] & 0x80) != 0 ? readN(4) : null;
            byte[] data = readN((int) len);
            for (int i = 0; mask != null && i < data.length; i++) data[i] ^= mask[i % 4];
            if (op == 8) {
                frame(8, data);
                return null;
            }
            if (op == 9) frame(10, data);
            if (op >= 8) continue;
            msg.write(data);
            if ((h[0] & 0x80) != 0) return msg.toString(StandardCharsets.UTF_8);
        }
    }

    synchronized void frame(int op, byte[] data) {
        try {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | op);
            if (data.length < 126) f.write(data.length);
            else if (data.length < 65536) {
                f.write(126);
                f.write(data.length >> 8);
                f.write(data.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff);
            }
            f.write(data);
            out.write(f.toByteArray());
            out.flush();
        } catch (IOException e) {
            close();
        }
    }
}
