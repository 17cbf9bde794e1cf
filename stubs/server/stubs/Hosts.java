// Test infrastructure, not part of the app: serves this machine's replacements of the outside servers.
// One HTTPS server on 127.0.0.1:443 and one HTTP server on 127.0.0.1:80 (another loopback address with
// -Dstubs.ip) dispatch by the Host header to the handler registered for that name (the JVM's hosts file
// maps the names the code writes to that address, and the test certificate in the build directory is
// trusted through javax.net.ssl.trustStore). http(port, handler) serves one handler on its own port.
// Handlers live in a JVM-wide map, so Robolectric sandboxes share them.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Hosts {
    private static final String KEY = "stubs.hosts.handlers";

    private Hosts() {
    }

    /** The loopback address the servers listen on (127.0.0.1 unless the build names another). */
    public static String ip() {
        return System.getProperty("stubs.ip", "127.0.0.1");
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, HttpHandler> handlers() {
        Object map = System.getProperties().get(KEY);
        if (map == null) {
            map = new ConcurrentHashMap<String, HttpHandler>();
            System.getProperties().put(KEY, map);
        }
        return (Map<String, HttpHandler>) map;
    }

    /** Starts the servers on 443 and 80 once in this JVM. */
    public static synchronized void start() {
        if (System.getProperties().get(KEY + ".started") != null) {
            return;
        }
        try {
            SSLContext context = serverContext();
            context.createSSLEngine(); // the JDK's TLS classes initialise now, before Robolectric's providers
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip(), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", Hosts::dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(ip(), 80), 0);
            http.createContext("/", Hosts::dispatch);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        } catch (Exception e) {
            throw new IllegalStateException("cannot serve " + ip() + ":443 and :80 (run as root)", e);
        }
        System.getProperties().put(KEY + ".started", Boolean.TRUE);
    }

    /** Serves requests for the host name with the handler. */
    public static void register(String host, HttpHandler handler) {
        handlers().put(host, handler);
    }

    /** Serves one handler on 127.0.0.1:port, started once in this JVM; a later call replaces the handler. */
    public static synchronized void http(int port, HttpHandler handler) {
        String name = "port:" + port;
        boolean started = handlers().containsKey(name);
        handlers().put(name, handler);
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(ip(), port), 0);
            server.createContext("/", exchange -> route(handlers().get(name), exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot serve " + ip() + ":" + port, e);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        route(host == null ? null : handlers().get(host), exchange);
    }

    private static void route(HttpHandler handler, HttpExchange exchange) throws IOException {
        try {
            if (handler == null) {
                reply(exchange, 404, "text/plain", "no such host here");
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static SSLContext serverContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The query string and, for a form post, the body's fields. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(name, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Replies 200 with a JSON body. */
    public static void json(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, "application/json", json);
    }
}
