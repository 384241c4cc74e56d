/*
 * Stand-in for the app's backend (its servers can't be had): a small HTTP/1.1 server on 127.0.0.1 that
 * also acts as the JVM's HTTP and HTTPS proxy. Requests in absolute form (GET http://host/path) and in
 * origin form are routed on the path alone; CONNECT host:443 is answered by TLS on the same socket with
 * a key from Tls, so the app's URLs stay as written and no call leaves the process. Records live in
 * memory (Store, seeded from stubs/server/seed.json); the endpoints are in Api.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInServer current;

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, String> savedProperties = new HashMap<String, String>();
    final Store store;
    final Api api;
    final String base;
    private volatile boolean running = true;

    private StandInServer(String seedPath) throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + socket.getLocalPort();
        store = new Store();
        store.load(seedPath, base);
        api = new Api(store, base);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stand-in-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on a free port with the seed from the system property server.seed (default stubs/server/seed.json),
     * points the JVM's proxy properties at it and makes the JVM trust its TLS key. */
    public static synchronized StandInServer start() {
        return start(System.getProperty("server.seed", "stubs/server/seed.json"));
    }

    public static synchronized StandInServer start(String seedPath) {
        if (current != null) {
            current.stop();
        }
        try {
            Tls.get().trustIt();
            current = new StandInServer(seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        current.useAsProxy();
        return current;
    }

    /** The running instance, or null. */
    public static synchronized StandInServer current() {
        return current;
    }

    public synchronized void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        for (Map.Entry<String, String> e : savedProperties.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        savedProperties.clear();
        synchronized (StandInServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** http://127.0.0.1:port, the base of the URLs it hands out. */
    public String baseUrl() {
        return base;
    }

    /** A copy of the records of one kind (user, question, comment, order, ...). */
    public List<Map<String, Object>> records(String kind) {
        return store.copyOf(kind);
    }

    /** Stores one more record of a kind (a test's own data); returns a copy with its id. */
    public Map<String, Object> add(String kind, Map<String, Object> record) {
        synchronized (store) {
            return new LinkedHashMap<String, Object>(store.add(kind, new LinkedHashMap<String, Object>(record)));
        }
    }

    /** The last SMS code issued for this phone number, or null. */
    public String lastSmsCode(String mobile) {
        return api.smsCodes.get(mobile);
    }

    /** The bytes stored under an uploaded file's URL, or null. */
    public byte[] uploaded(String url) {
        Api.Upload u = api.uploads.get(pathOf(url));
        return u == null ? null : u.bytes;
    }

    /** Points http.proxyHost/Port and https.proxyHost/Port at this server. */
    public void useAsProxy() {
        String port = String.valueOf(port());
        setProperty("http.proxyHost", "127.0.0.1");
        setProperty("http.proxyPort", port);
        setProperty("https.proxyHost", "127.0.0.1");
        setProperty("https.proxyPort", port);
    }

    private void setProperty(String key, String value) {
        if (!savedProperties.containsKey(key)) {
            savedProperties.put(key, System.getProperty(key));
        }
        System.setProperty(key, value);
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = socket.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                });
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            } catch (java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(30000);
            Req req = Req.read(s.getInputStream(), s.getOutputStream());
            if (req == null) {
                return;
            }
            if ("CONNECT".equals(req.method)) {
                String host = req.target.contains(":") ? req.target.substring(0, req.target.lastIndexOf(':')) : req.target;
                OutputStream out = s.getOutputStream();
                // Answers 200 to any CONNECT without opening a connection to the named host,
                // unlike an ordinary HTTPS proxy, which tunnels bytes to that host. TLS then ends
                // on this same socket with a key made for the host, so the request is read and
                // answered here.
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) Tls.get().forHost(host).getSocketFactory()
                        .createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                s = ssl;
                req = Req.read(ssl.getInputStream(), ssl.getOutputStream());
                if (req == null) {
                    return;
                }
            }
            Res res;
            try {
                res = api.handle(req);
            } catch (Exception e) {
                res = Res.json(500, GSON.toJson(Api.fail("服务器错误: " + e)));
            }
            res.write(s.getOutputStream(), "HEAD".equals(req.method));
        } catch (Exception ignored) {
            // a client that went away
        } finally {
            try {
                // Only one request is served per connection, and the socket closes after the
                // reply. A standard HTTP/1.1 server would keep the connection open for further
                // requests unless told otherwise.
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The path of a URL (absolute or not), without query, with runs of '/' made one. */
    static String pathOf(String url) {
        String p = url;
        int scheme = p.indexOf("://");
        if (scheme >= 0 && scheme < 8) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "/" : p.substring(slash);
        }
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        p = p.replaceAll("/{2,}", "/");
        return p.isEmpty() ? "/" : p;
    }

    /** One request: method, path, the merged query/form/JSON/multipart parameters, uploaded parts. */
    public static class Req {
        String method;
        String target;
        String path;
        String contentType = "";
        byte[] body = new byte[0];
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Api.Upload> files = new LinkedHashMap<String, Api.Upload>();
        JsonElement json;

        /** The parameter, or "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static Req read(InputStream in, OutputStream out) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            String[] parts = line.split(" ");
            Req r = new Req();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts.length > 1 ? parts[1] : "/";
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            if ("CONNECT".equals(r.method)) {
                return r;
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                r.body = readChunked(in);
            } else if (headers.containsKey("content-length")) {
                r.body = readFully(in, Integer.parseInt(headers.get("content-length")));
            }
            r.contentType = headers.containsKey("content-type") ? headers.get("content-type") : "";
            r.path = pathOf(r.target);
            int q = r.target.indexOf('?');
            if (q >= 0) {
                parseForm(r.target.substring(q + 1), r.params);
            }
            r.parseBody();
            return r;
        }

        private void parseBody() {
            String ct = contentType.toLowerCase(Locale.ROOT);
            if (body.length == 0) {
                return;
            }
            if (ct.startsWith("multipart/form-data")) {
                Multipart.parse(this);
            } else if (ct.contains("json") || (!ct.contains("octet-stream") && body[0] == '{')) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        flatten(json.getAsJsonObject());
                        JsonElement inner = json.getAsJsonObject().get("body");
                        if (inner != null && inner.isJsonObject()) {
                            flatten(inner.getAsJsonObject());
                        }
                    }
                } catch (RuntimeException e) {
                    json = null;
                }
            } else if (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded") || ct.startsWith("text/plain")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        private void flatten(JsonObject o) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }

        static void parseForm(String s, Map<String, String> into) {
            // Splits on '?' as well as '&', unlike standard form encoding, where only '&'
            // separates pairs. A literal '?' left undecoded in a value therefore starts a new pair
            // here.
            for (String pair : s.split("[&?]")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    into.put(k, v);
                }
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    b.write(c);
                }
            }
            if (c == -1 && b.size() == 0) {
                return null;
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }

        private static byte[] readFully(InputStream in, int n) throws IOException {
            byte[] b = new byte[n];
            int off = 0;
            while (off < n) {
                int r = in.read(b, off, n - off);
                if (r < 0) {
                    throw new IOException("body ended early");
                }
                off += r;
            }
            return b;
        }

        private static byte[] readChunked(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    // Trailer lines after the last chunk are read and dropped, not merged into the
                    // headers.
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers
                    }
                    break;
                }
                b.write(readFully(in, n));
                readLine(in);
            }
            return b.toByteArray();
        }
    }

    /** A reply: status, content type and bytes. */
    public static class Res {
        final int status;
        final String contentType;
        final byte[] body;

        Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Res json(int status, String json) {
            return new Res(status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Res html(int status, String html) {
            return new Res(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        void write(OutputStream out, boolean head) throws IOException {
            SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            date.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The reason phrase is "Error" for every status other than 200 and 404, where HTTP
            // uses its own phrase for each code (500 is "Internal Server Error"). Clients that
            // read only the number see no difference.
            String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : "Error";
            String head1 = "HTTP/1.1 " + status + " " + reason + "\r\n"
                    + "Date: " + date.format(new Date()) + "\r\n"
                    + "Content-Type: " + contentType + "\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head1.getBytes(StandardCharsets.ISO_8859_1));
            if (!head) {
                out.write(body);
            }
            out.flush();
        }
    }
}
