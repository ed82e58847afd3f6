package com.galvovex.stubserver;

import com.galvovex.stubserver.routes.ServerRoutes;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's news back end: a small HTTP server on localhost that answers the URLs the
 * app builds, from the data files in stubs/server/data and from what the app has posted.
 * Each area registers its endpoints in routes/&lt;Area&gt;Routes.java (see {@link #registerRoutes}).
 * Standalone: stubs/server/run.sh (port 8089, the app's app_global_address).
 */
public class NewsServer {

    /** An endpoint: returns the answer body (JSON text, or HTML when it starts with '<'). */
    public interface Handler {
        String handle(Request r) throws Exception;
    }

    /** Thrown by a handler to answer with an HTTP error status. */
    public static class HttpError extends RuntimeException {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final int PORT = 8089;
    public static final Gson GSON = new Gson();
    /** key under which the running HttpServer is kept JVM-wide (tests may load this class more than once) */
    private static final String RUNNING = "com.galvovex.stubserver.running";

    private static NewsServer instance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final DataStore data = new DataStore();
    private HttpServer http;

    /** Starts the server on port (once; later calls return the running one). */
    public static synchronized NewsServer start(int port) throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (instance != null && instance.http != null && running == instance.http) {
            return instance;
        }
        if (running instanceof HttpServer) {
            // started by another class loader of this JVM (another test sandbox): take the port over
            ((HttpServer) running).stop(0);
        }
        if (instance == null) {
            instance = new NewsServer();
            instance.registerRoutes();
        }
        instance.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        instance.http.createContext("/", instance::serve);
        instance.http.setExecutor(Executors.newCachedThreadPool());
        instance.http.start();
        System.getProperties().put(RUNNING, instance.http);
        return instance;
    }

    /** @return the running server, or null */
    public static NewsServer get() {
        return instance;
    }

    /** ROUTE REGISTRATION: every area's endpoints, one line per area calling routes/<Area>Routes.register(this). */
    private void registerRoutes() {
        ServerRoutes.register(this);
        com.galvovex.stubserver.routes.PointsRoutes.register(this);
        com.galvovex.stubserver.routes.HomeRoutes.register(this);
        com.galvovex.stubserver.routes.MemberRoutes.register(this);
        com.galvovex.stubserver.routes.OtherBRoutes.register(this);
        com.galvovex.stubserver.routes.NewsRoutes.register(this);
        com.galvovex.stubserver.routes.DetailRoutes.register(this);
        com.galvovex.stubserver.routes.EpaperRoutes.register(this);
        com.galvovex.stubserver.routes.ServiceRoutes.register(this);
        com.galvovex.stubserver.routes.WebRoutes.register(this);
        com.galvovex.stubserver.routes.OtherARoutes.register(this);
        com.galvovex.stubserver.routes.LiveRoutes.register(this);
    }

    /**
     * Adds an endpoint. path is the URL path without the leading slash and without the query, e.g.
     * "api/getColumns"; a path ending in "/*" answers every path under it.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public DataStore data() {
        return data;
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        String prefix = path;
        while (handler == null && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(prefix + "/*");
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        String type = null;
        byte[] binary = null;
        try {
            Request request = new Request(exchange);
            Handler handler = find(request.path);
            if (handler == null) {
                status = 404;
                body = "no endpoint " + request.path;
            } else {
                body = handler.handle(request);
                type = request.contentType;
                binary = request.binary;
            }
        } catch (HttpError e) {
            status = e.status;
            body = String.valueOf(e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = binary != null ? binary
                : body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (type == null) {
            type = body != null && body.trim().startsWith("<") ? "text/html; charset=utf-8"
                    : "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    /** Starts the server standalone: port 8089, or the one given as the first argument. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("news stand-in server on http://127.0.0.1:" + port + "/ (data: "
                + DataStore.DIR + ")");
    }
}
