/*
 * Stand-in for the mediation server (no real one can be had here). A plain HTTP server on
 * 127.0.0.1 that serves the files it is given (the init config, each placement's cl info,
 * campaign images and videos, with ETag and 304) and records every request, so the posts
 * (placement reports, tracking hits, report bodies) can be read back.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediationServer implements Closeable {

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final class Resource {
        final byte[] body;
        final String contentType;
        final String etag;
        final String location;

        Resource(byte[] body, String contentType, String location) {
            this.body = body;
            this.contentType = contentType;
            this.etag = body == null ? null : "\"" + md5(body) + "\"";
            this.location = location;
        }
    }

    private final HttpServer server;
    private final Map<String, Resource> resources = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public MediationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void serve(String path, String json) {
        serve(path, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public void serve(String path, byte[] body, String contentType) {
        resources.put(path, new Resource(body, contentType, null));
    }

    public void redirect(String path, String location) {
        resources.put(path, new Resource(null, null, location));
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (requests) {
            requests.add(new Request(method, path, exchange.getRequestURI().getRawQuery(), body));
        }
        try {
            if ("POST".equals(method)) {
                send(exchange, HttpURLConnection.HTTP_OK, "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Resource res = resources.get(path);
            if (res == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
            } else if (res.location != null) {
                exchange.getResponseHeaders().set("Location", res.location);
                send(exchange, HttpURLConnection.HTTP_MOVED_TEMP, new byte[0]);
            } else if (res.etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.getResponseHeaders().set("ETag", res.etag);
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_MODIFIED, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", res.contentType);
                exchange.getResponseHeaders().set("ETag", res.etag);
                exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
                send(exchange, HttpURLConnection.HTTP_OK, res.body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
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

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
