/*
 * Small working replacement of the app's backend for local runs and tests: an HTTP server on
 * 127.0.0.1 that answers the app's *.example hosts (//aapi_files/*.php, rewards.json, daget.json)
 * from in-memory state, and the Volley URL rewriter that sends the app's requests to it.
 */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.HurlStack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The running replacement. {@link #start(String, String, String)} binds a free port on 127.0.0.1; {@link #rewriter()} maps
 * https://HOST/PATH?Q to http://127.0.0.1:PORT/HOST/PATH?Q, so the server still sees the host the
 * app wrote. Its threads are daemon threads, so it ends with the JVM.
 */
public final class BackendServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Backend backend;

    private BackendServer(HttpServer server, ExecutorService executor, String spinFrom, String gameFrom,
                          String taskFrom) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        this.backend = new Backend(baseUrl, spinFrom, gameFrom, taskFrom);
    }

    /** Starts on a free port with the given "from" texts for spin, game and task claims. */
    public static BackendServer start(String spinFrom, String gameFrom, String taskFrom) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            BackendServer running = new BackendServer(server, executor, spinFrom, gameFrom, taskFrom);
            server.createContext("/", running::serve);
            // The server's dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(server::start, "backend-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return running;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return baseUrl;
    }

    /** For {@code new HurlStack(server.rewriter())}: every request goes to this server. */
    public HurlStack.UrlRewriter rewriter() {
        return this::rewrite;
    }

    /** http(s)://HOST[:port]//PATH?Q to BASE/HOST/PATH?Q; a URL already on this server stays. */
    public String rewrite(String url) {
        if (url.startsWith(baseUrl + "/")) {
            return url;
        }
        int scheme = url.indexOf("://");
        String rest = url.substring(scheme + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String tail = slash < 0 ? "" : rest.substring(slash);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        while (tail.startsWith("//")) {
            tail = tail.substring(1);
        }
        if (!tail.startsWith("/") && !tail.isEmpty()) {
            tail = "/" + tail;
        }
        return baseUrl + "/" + host + tail;
    }

    /** Creates a user with the given coins and spins and returns its id. */
    public int createUser(String name, int coins, int spins) {
        return backend.newUser(null, null, name, coins, spins).id;
    }

    /** The user's fields as the app stores them (user_id, user_name, user_refer_code, user_coins, ...). */
    public JSONObject userInfo(int id) {
        return backend.userInfo(backend.user(id));
    }

    public int coins(int id) {
        synchronized (backend) {
            return backend.user(id).coins;
        }
    }

    public int spins(int id) {
        synchronized (backend) {
            return backend.user(id).spins;
        }
    }

    /** The push token the user's device last posted (api_token.php). */
    public String token(int id) {
        synchronized (backend) {
            return backend.user(id).token;
        }
    }

    public void setBlocked(int id, boolean blocked) {
        synchronized (backend) {
            backend.user(id).blocked = blocked;
        }
    }

    /** Sets the status of one of the user's redeem requests (0 = newest), as the payout desk does. */
    public void setRedeemStatus(int id, int index, String status) {
        synchronized (backend) {
            backend.user(id).redeems.get(index)[2] = status;
        }
    }

    /** Changes one api_settings.php value (e.g. is_force_update, daily_spin_limit). */
    public void setSetting(String key, String value) {
        backend.setSetting(key, value);
    }

    /** An unsigned JWT-shaped sign-in token with the claims the server reads (sub, email, name). */
    public static String idToken(String sub, String email, String name) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = Backend.obj("sub", sub, "email", email, "name", name).toString();
        return header + "." + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    // ---- serving -----------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] in = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                int colour = 0x404040 | (path.hashCode() & 0xBFBFBF);
                boolean wide = path.startsWith("/img/slider/");
                send(exchange, 200, "image/png", Png.solid(wide ? 120 : 64, wide ? 80 : 64, colour));
                return;
            }
            if (path.startsWith("/page/")) {
                String title = path.substring("/page/".length());
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rest = path.substring(1);
            int slash = rest.indexOf('/');
            String host = slash < 0 ? "" : rest.substring(0, slash);
            String name = rest.substring(rest.lastIndexOf('/') + 1);
            JSONObject reply;
            try {
                String text = new String(in, StandardCharsets.UTF_8).trim();
                reply = backend.handle(host, name, text.isEmpty() ? new JSONObject() : new JSONObject(text));
            } catch (JSONException e) {
                reply = Backend.fail("Bad request body");
            }
            int code = 200;
            if (reply == null) {
                code = 404;
                reply = Backend.fail("Unknown endpoint " + name);
            }
            send(exchange, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
