/*
 * Stand-in for the courier back end and its refund gateway: in-memory, for tests and the start
 * example. An HTTP server on 127.0.0.1 at a free port; form posts in, JSON out (a refund is
 * answered in the gateway's XML line). Endpoints and state are in CourierBackend; the seed data is read
 * from stubs/server/seed.json, relative to the working directory (Maven runs from the project).
 */
package com.garvonix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts, once per JVM, a loopback HTTP server on a free port whose handler decodes each form
 * body, trims slashes from the path and passes both to CourierBackend. The cancellationRefund path
 * is answered as XML, other paths as JSON, an unknown path with 404 and any runtime failure with
 * 500. start() keeps the base URL in a system property, so a second class loader reuses the
 * running server instead of launching another.
 */
public final class CourierServer {

    /** Set once per JVM, so a second class loader (Robolectric's sandbox) finds the running server. */
    private static final String MARKER = "sdcs.stub.url";
    private static final String SEED = "stubs/server/seed.json";
    private static String baseUrl;

    private CourierServer() {
    }

    /**
     * Starts the server once per JVM and points the app at it: sets "sdcs.server" (the base URL,
     * ending in "/"). Call it before SdcsConstants is loaded. Later calls return the same base URL.
     */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        synchronized (System.getProperties()) {
            String url = System.getProperty(MARKER);
            if (url == null) {
                url = launch();
                System.setProperty(MARKER, url);
            }
            System.setProperty("sdcs.server", url);
            baseUrl = url;
        }
        return baseUrl;
    }

    private static String launch() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            final CourierBackend backend = new CourierBackend(new JSONObject(seed));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> handle(backend, exchange));
            server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "courier-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            InetSocketAddress address = server.getAddress();
            return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot start the courier stand-in", e);
        }
    }

    private static void handle(CourierBackend backend, HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(exchange);
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.equals("cancellationRefund")) {
                send(exchange, 200, "text/xml", backend.refund(form));
                return;
            }
            JSONObject answer = backend.answer(path, form);
            if (answer == null) {
                send(exchange, 404, "text/plain", "No such endpoint: " + path);
            } else {
                send(exchange, 200, "application/json", answer.toString());
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Decodes a form body in the charset its Content-Type names, UTF-8 if none. */
    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.toLowerCase().indexOf("charset=");
        String charset = at < 0 ? "UTF-8" : contentType.substring(at + 8).replaceAll("[\";].*$", "").trim();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("ISO-8859-1").split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
