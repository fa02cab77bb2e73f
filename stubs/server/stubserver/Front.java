/*
 * Accepts connections on a loopback port and reads each request head byte by byte until the blank
 * line that ends it. A head with both an Upgrade and a Sec-WebSocket-Key header gets a websocket
 * handshake; that socket is then kept under the uid that server.uidOfSocket gives for its query
 * string, so push can send it text frames. Any other head is written to a new connection on the
 * back port, and bytes are copied both ways until either side closes.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the app's backend: the loopback port the app talks to. The app reaches
 * the HTTP API and the websocket (/api/im/websocket) on the same base URL, and the JDK's HttpServer
 * cannot upgrade a connection, so this front reads each connection's request head: a websocket
 * upgrade is served here (RFC 6455 text, ping/pong and close frames), anything else is piped
 * unchanged to the HttpServer on its internal loopback port.
 */
final class Front {
    private final StubServer server;
    private final int backPort;
    private final ServerSocket ss;
    private final Map<String, Set<Socket>> sockets = new ConcurrentHashMap<>();
    private volatile boolean open = true;

    Front(StubServer server, int port, int backPort) throws IOException {
        this.server = server;
        this.backPort = backPort;
        ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptLoop);
    }

    int port() { return ss.getLocalPort(); }

    void close() {
        open = false;
        try { ss.close(); } catch (IOException ignored) { }
        sockets.values().forEach(set -> set.forEach(s -> { try { s.close(); } catch (IOException ignored) { } }));
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-front");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (open) {
            try {
                Socket s = ss.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                if (!open) return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c, w = 0;
            while ((c = in.read()) >= 0) {
                head.write(c);
                w = (w << 8) | c;
                if (w == 0x0D0A0D0A) break;
            }
            if (head.size() == 0) { s.close(); return; }
            String h = head.toString(StandardCharsets.ISO_8859_1);
            String key = header(h, "Sec-WebSocket-Key");
            if (key != null && header(h, "Upgrade") != null) {
                websocket(s, h, key);
                return;
            }
            Socket back = new Socket(InetAddress.getByName("127.0.0.1"), backPort);
            back.getOutputStream().write(head.toByteArray());
            daemon(() -> pipe(in, out(back), s, back));
            pipe(back.getInputStream(), s.getOutputStream(), s, back);
        } catch (IOException e) {
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    private static OutputStream out(Socket s) {
        try { return s.getOutputStream(); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static void pipe(InputStream in, OutputStream out, Socket a, Socket b) {
        byte[] buf = new byte[16384];
        try {
            for (int n; (n = in.read(buf)) > 0; ) { out.write(buf, 0, n); out.flush(); }
        } catch (IOException ignored) {
        } finally {
            try { a.close(); } catch (IOException ignored) { }
            try { b.close(); } catch (IOException ignored) { }
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int c = line.indexOf(':');
            if (c > 0 && line.substring(0, c).trim().equalsIgnoreCase(name)) return line.substring(c + 1).trim();
        }
        return null;
    }

    // ---------------------------------------------------------------- websocket
    private void websocket(Socket s, String head, String key) throws IOException {
        String target = head.substring(head.indexOf(' ') + 1, head.indexOf(' ', head.indexOf(' ') + 1));
        int q = target.indexOf('?');
        String uid = server.uidOfSocket(q < 0 ? "" : target.substring(q + 1));
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        String owner = uid == null ? "" : uid;
        sockets.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet()).add(s);
        server.table.connected(owner);
        InputStream in = s.getInputStream();
        try {
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                long len = b1 & 0x7F;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
                byte[] mask = new byte[4];
                // An unmasked client frame is accepted here, whereas RFC 6455 requires a server to
                // fail the connection when a client frame is not masked.
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] data = new byte[(int) len];
                readFully(in, data);
                if ((b1 & 0x80) != 0) for (int i = 0; i < data.length; i++) data[i] ^= mask[i & 3];
                int op = b0 & 0x0F;
                if (op == 8) { frame(s, 8, data); break; }
                if (op == 9) frame(s, 10, data);     // ping -> pong; text frames ("Hello", receipts) need no answer
            }
        } catch (IOException ignored) {
        } finally {
            sockets.getOrDefault(owner, Collections.emptySet()).remove(s);
            s.close();
        }
    }

    private static void readFully(InputStream in, byte[] b) throws IOException {
        for (int off = 0, n; off < b.length; off += n) if ((n = in.read(b, off, b.length - off)) < 0) throw new IOException("eof");
    }

    private static void frame(Socket s, int op, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | op);
        if (data.length < 126) f.write(data.length);
        else if (data.length < 65536) { f.write(126); f.write(data.length >> 8); f.write(data.length & 0xFF); }
        else { f.write(127); for (int i = 7; i >= 0; i--) f.write(i > 3 ? 0 : (data.length >>> (8 * i)) & 0xFF); }
        f.write(data);
        synchronized (s) {
            s.getOutputStream().write(f.toByteArray());
            s.getOutputStream().flush();
        }
    }

    void push(String uid, String text) {
        for (Socket s : sockets.getOrDefault(uid, Collections.emptySet())) {
            try { frame(s, 1, text.getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        }
    }

    /** Number of open websockets of a user (for tests). */
    int sockets(String uid) { return sockets.getOrDefault(uid, Collections.emptySet()).size(); }
}
