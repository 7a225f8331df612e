// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// A plain JDK HttpServer on loopback; its data lives in State, its endpoints in Handlers and the
// other *Handlers classes (one per part of the app).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 8608;

    /** One endpoint: turns a request into the envelope answer. */
    public interface Endpoint {
        Reply handle(Call call);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private volatile Call lastCall;

    private ApiServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    /** Starts on the given port (0 = a free port) with the seed data of /seed.json. */
    public static ApiServer start(int port) {
        return start(port, State.fromSeed());
    }

    public static ApiServer start(int port, State state) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            });
            ApiServer server = new ApiServer(http, pool, state);
            new Handlers(state).register(server);
            new LoginHandlers(state).register(server);
            new PublishHandlers(state).register(server);
            new PlaybackHandlers(state).register(server);
            new MyHandlers(state).register(server);
            new CommentHandlers(state).register(server);
            new MainHandlers(state).register(server);
            new AuthorHandlers(state).register(server);
            new FeedHandlers(state).register(server);
            http.createContext("/", server::dispatch);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Registers the endpoint for a path of ApiUrls with the host stripped, e.g. "/api/app/appconfig";
     * a path ending in "/" (other than "/") also takes the paths one segment below it.
     */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + port();
    }

    /** The last request the server read, for tests that check what the app sent. */
    public Call lastCall() {
        return lastCall;
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void dispatch(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                // "/mkblk/4194304" is served by the endpoint of "/mkblk/".
                endpoint = endpoints.get(path.substring(0, path.indexOf('/', 1) + 1));
            }
            if (endpoint == null) {
                send(exchange, 404, Reply.fail(404, "no such path: " + path));
                return;
            }
            Call call = Call.read(exchange);
            lastCall = call;
            Reply reply;
            // One request at a time touches the state.
            synchronized (state) {
                reply = endpoint.handle(call);
            }
            send(exchange, reply.httpCode, reply);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, Reply.fail(500, "server error: " + e));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int httpCode, Reply reply) throws IOException {
        byte[] body = reply.file != null ? reply.file : reply.toJson().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + " -> " + httpCode + " status " + reply.status
                + (reply.message.isEmpty() ? "" : " (" + reply.message + ")"));
    }

    static void log(String line) {
        System.out.println("[api-stub] " + line);
    }

    /** Runs the server on the port in args[0] (default 8608) until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final ApiServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in API server listening at " + server.baseUrl()
                + " (run the app with -Dapi.server=" + server.baseUrl() + ")");
        new CountDownLatch(1).await();
    }
}
