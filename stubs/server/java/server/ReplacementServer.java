// Stand-in for the app's backend (its PHP endpoints), which can't be had. It keeps its data in
// memory, seeded from seed.json (stubs/server/data/), and computes every answer from that data and
// from what the app posts. It sends no SMS: an OTP is kept in the store and printed here.
//
// Start it:
//   java -cp <test classes>:gson-2.8.5.jar server.ReplacementServer [port]   (default port 8765)
// It prints its URL (http://127.0.0.1:PORT); point the app at it with the JVM system property
// -Dbeconnect.server=http://127.0.0.1:PORT. Tests start it in-process on a free port:
//   ReplacementServer server = ReplacementServer.start(0); ... server.url() ... server.stop();
//
// Requests are routed by the endpoint's file name (the last path segment, e.g. json_all_dir.php),
// whatever the path before it. Files it holds (seeded images, uploads) are served at their own
// path (/uploads/<name>, /user_photo_upload/<dir_id>/<photo>) before any routing. Each issue's
// endpoints are registered by one group class (SignUpEndpoints, ...): add a group in the
// constructor below (a later group's route replaces an earlier one of the same name).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    /** Endpoints whose requests are dropped unanswered, as a failed network drops them (for tests). */
    public final Set<String> dropped = ConcurrentHashMap.newKeySet();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = Store.load(url);
        SignUpEndpoints.register(routes);
        DirectoryEndpoints.register(routes);
        MemberEndpoints.register(routes);
        FeedEndpoints.register(routes);
        OfferShopEndpoints.register(routes);
        CreateDirectoryEndpoints.register(routes);
        GalleryChatEndpoints.register(routes);
        MoreEndpoints.register(routes);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on port (0 = a free port). */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.http.start();
        return server;
    }

    /** e.g. "http://127.0.0.1:8765", without a trailing slash. */
    public String url() {
        return url;
    }

    /** The in-memory data, for tests that look at or change what the server holds. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ReplacementServer server = start(port);
        System.out.println("Replacement server running at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange, url);
            if (dropped.contains(request.endpoint)) {
                exchange.close();
                return;
            }
            byte[] file = store.file(request.path);
            if (file != null) {
                reply = Reply.bytes(Store.contentType(request.path), file);
            } else {
                Endpoint endpoint = routes.get(request.endpoint);
                if (endpoint == null) {
                    reply = Reply.text(404, "Replacement server: no endpoint named '" + request.endpoint
                            + "' (path " + request.path + ").");
                } else {
                    synchronized (store) {
                        reply = endpoint.handle(request, store);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "Replacement server: " + e);
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
