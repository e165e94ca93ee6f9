/*
 * Stand-in for the SDK's backend (http://api.sdkhost.example/index.php?r=...), which can't be had
 * here: a small HTTP server on a loopback port. start() points the JVM's HTTP proxy setting at it,
 * so the code's URLs stay as they are. It answers by the r parameter, in JSON, from what it was
 * sent and what it stored: game/setting, auth/Authorize, order/create, order/check.
 */
package sdkhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {
    private final HttpServer server;
    private final Map<String, Long> userIds = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private long nextUserId = 100001;
    private long nextOrderNo = 200001;

    private BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(parse(exchange.getRequestURI().getRawQuery())).toString()
                            .getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    /** Starts the server and points http.proxyHost / http.proxyPort at it. */
    public static BackendStub start() throws IOException {
        BackendStub backend = new BackendStub();
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private synchronized JSONObject answer(Map<String, String> q) throws JSONException {
        String route = q.getOrDefault("r", "");
        switch (route) {
            case "game/setting": {
                String gameId = q.getOrDefault("game_id", "");
                if (gameId.isEmpty()) {
                    return refuse("game_id is empty");
                }
                return success(new JSONObject().put("game_id", gameId).put("package_id", q.get("package_id")));
            }
            case "auth/Authorize": {
                String username = q.getOrDefault("username", "");
                if (username.isEmpty()) {
                    return refuse("username is empty");
                }
                Long userId = userIds.get(username);
                boolean isNew = userId == null;
                if (isNew) {
                    if (!"true".equals(q.get("auto_register"))) {
                        return refuse("unknown user");
                    }
                    userId = nextUserId++;
                    userIds.put(username, userId);
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return success(new JSONObject().put("gameuserid", String.valueOf(userId))
                        .put("access_token", token).put("is_new", isNew ? "1" : "0"));
            }
            case "order/create": {
                if (!tokens.contains(q.get("access_token"))) {
                    return refuse("invalid access_token");
                }
                String orderNo = String.valueOf(nextOrderNo++);
                orders.put(orderNo, q);
                return success(new JSONObject().put("order_no", orderNo));
            }
            case "order/check": {
                Map<String, String> order = orders.get(q.get("order_no"));
                if (order == null || !order.get("access_token").equals(q.get("access_token"))) {
                    return refuse("no such order");
                }
                return success(new JSONObject().put("order_no", q.get("order_no")).put("amount", order.get("amount")));
            }
            default:
                return refuse("unknown route: " + route);
        }
    }

    private static JSONObject success(JSONObject result) throws JSONException {
        return new JSONObject().put("code", 1).put("result", result);
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("message", message);
    }
}
