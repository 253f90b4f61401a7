package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import eu.dralania.tca.TwincityConfiguration;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's REST backend (the server behind eu.dralania.core.rest.ApiServer), which
 * cannot be had here. A small HTTP server on 127.0.0.1 that serves the ApiServer endpoints the app
 * calls from stubs/server/data.json (setting tca.server.data) and keeps users, tokens, favourites,
 * offer uses, read news, agreements and devices in memory. It checks the Request-sign HMAC that
 * SecureHmacInterceptor adds, wants "Authorization: Bearer &lt;access_token&gt;" on the calls that
 * need a user and answers errors with the ApiError body {error, code, user_message}.
 * Port: start(port) (0 = any free port), or for main args[0] / setting tca.server.port (8080).
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String BEARER = "Bearer ";

    /** A call of the app: handles the request and returns the JSON body of a 200 answer. */
    interface Handler {
        JsonElement handle(Req request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern path, boolean auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A non-2xx answer with the ApiError body. */
    static final class ApiException extends RuntimeException {
        final int status;
        final String key;

        ApiException(int status, String key, String userMessage) {
            super(userMessage);
            this.status = status;
            this.key = key;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final Matcher path;
        final Map<String, List<String>> query;
        final String body;
        final Store.Account user;
        final String token;

        Req(String method, Matcher path, Map<String, List<String>> query, String body, Store.Account user, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.user = user;
            this.token = token;
        }

        int id() {
            return Integer.parseInt(path.group(1));
        }

        List<String> params(String name) {
            List<String> values = query.get(name);
            return values != null ? values : Collections.<String>emptyList();
        }

        String param(String name) {
            List<String> values = params(name);
            return values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
        }

        Integer intParam(String name) {
            String value = param(name);
            try {
                return value == null ? null : Integer.valueOf(value);
            } catch (NumberFormatException e) {
                throw new ApiException(400, "bad_request", "Parameter " + name + " is not a number.");
            }
        }

        Double doubleParam(String name) {
            String value = param(name);
            try {
                return value == null ? null : Double.valueOf(value);
            } catch (NumberFormatException e) {
                throw new ApiException(400, "bad_request", "Parameter " + name + " is not a number.");
            }
        }

        Map<String, List<String>> form() {
            return parseQuery(body);
        }

        JsonObject json() {
            try {
                return new JsonParser().parse(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiException(400, "bad_request", "The body is not a JSON object.");
            }
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Store mStore;
    private final List<Route> mRoutes = new ArrayList<>();
    private volatile boolean mLog;

    private BackendServer(int port) throws IOException {
        mStore = new Store(System.getProperty("tca.server.data", "stubs/server/data.json"));
        new AccountApi(mStore).register(this);
        CityApi city = new CityApi(mStore);
        city.register(this);
        new InfoApi(mStore, city).register(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this::exchange);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("tca.server.port", "8080"));
        BackendServer server = start(port);
        server.mLog = true;
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Adds a call; the path regex is matched without the leading and trailing '/'. */
    void route(String method, String path, boolean auth, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        String method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        try {
            String requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = URLDecoder.decode(rawPath, StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
            if (path.startsWith("images/")) {
                byte[] image;
                synchronized (mStore) {
                    image = Images.get(mStore, path.substring("images/".length()));
                }
                send(exchange, image != null ? 200 : 404, image != null ? Images.type(image) : "text/plain",
                        image != null ? image : new byte[0]);
                return;
            }
            String signed = rawPath.substring(1) + (rawQuery != null ? "?" + rawQuery : "") + "|" + requestBody;
            String sign = exchange.getRequestHeaders().getFirst("Request-sign");
            if (sign == null || !sign.equalsIgnoreCase(hmac(signed))) {
                throw new ApiException(403, "invalid_sign", "The request signature is wrong.");
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            token = token != null && token.startsWith(BEARER) ? token.substring(BEARER.length()).trim() : null;
            body = dispatch(method, path, parseQuery(rawQuery), requestBody, token);
        } catch (ApiException e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.key);
            error.addProperty("code", e.status);
            error.addProperty("user_message", e.getMessage());
            body = error;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("error", "server_error");
            error.addProperty("code", 500);
            error.addProperty("user_message", "The server failed.");
            body = error;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
        String json = GSON.toJson(body).replace("{base}", base);
        if (mLog) {
            System.out.println(method + " " + rawPath + (rawQuery != null ? "?" + rawQuery : "") + " -> " + status);
        }
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement dispatch(String method, String path, Map<String, List<String>> query, String body, String token) {
        boolean pathKnown = false;
        for (Route route : mRoutes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            synchronized (mStore) {
                Store.Account user = token != null ? mStore.userByToken(token) : null;
                if (route.auth && user == null) {
                    throw new ApiException(401, "unauthorized", "Please log in.");
                }
                return route.handler.handle(new Req(method, matcher, query, body, user, token));
            }
        }
        throw pathKnown ? new ApiException(405, "method_not_allowed", "Method " + method + " is not allowed here.")
                : new ApiException(404, "not_found", "Unknown address " + path + ".");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            result.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    private static String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TwincityConfiguration.APP_SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
