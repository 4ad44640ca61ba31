package com.fennomex.app;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the app's requests on port 80 (stubs/hosts points its servers here) with the fixtures
 * a test gives, by path, and keeps each request's path and query.
 */
final class FixtureServer implements AutoCloseable {

    final List<String> requests = new CopyOnWriteArrayList<>();
    /** Paths whose answers break off halfway, with the connection dropped. */
    final Set<String> cut = ConcurrentHashMap.newKeySet();
    private final Set<String> chunked = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    FixtureServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            byte[] body = bodies.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200,
                    body == null ? -1 : chunked.contains(path) ? 0 : body.length);
            if (cut.contains(path)) {
                exchange.getResponseBody().write(body, 0, body.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("cut off");
            }
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** Serves an answer of the web API (a name under app-admin/api/). */
    FixtureServer api(String name, String xml) {
        return serve("/app-admin/api/" + name, xml.getBytes(StandardCharsets.UTF_8));
    }

    FixtureServer serve(String path, byte[] body) {
        bodies.put(path, body);
        return this;
    }

    /** Serves the body in chunks, with no length. */
    FixtureServer chunked(String path, byte[] body) {
        chunked.add(path);
        return serve(path, body);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
