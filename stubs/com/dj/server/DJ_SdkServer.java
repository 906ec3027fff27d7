// Stand-in for the DJ SDK's server (login, create order, order state): a small HTTP server on loopback,
// on the JDK's com.sun.net.httpserver, that computes its answers from the requests. Not the real server.
package com.dj.server;

import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_TransType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DJ_SdkServer {
    private final HttpServer server;
    /** Logged-in users: user id to token; created orders: order id to signature */
    public final Map<String, String> tokens = new ConcurrentHashMap<>(), orders = new ConcurrentHashMap<>();
    /** The form of the last request to each path */
    public final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    /** Sent with each login answer when set */
    public volatile String notice;

    /** Serves at the address of the project's config (its "server" value) */
    public DJ_SdkServer(String address) throws IOException {
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.put(path, form);
        JSONObject answer = new JSONObject();
        try {
            if (path.equals(DJ_Constants.URL_LOGIN)) {
                answer.put("transType", DJ_TransType.CREATE_USER.toString());
                if (isEmpty(form.get("channelToken"))) {
                    answer.put("code", 1002).put("msg", "missing channelToken");
                } else {
                    String userId = "dj" + sha256(form.get("channelUserId")).substring(0, 12);
                    String token = UUID.randomUUID().toString();
                    tokens.put(userId, token);
                    answer.put("code", 0).put("msg", "ok").put("userId", userId).put("token", token);
                    if (notice != null) {
                        answer.put("notice", notice);
                    }
                }
            } else if (path.equals(DJ_Constants.URL_PAY)) {
                answer.put("transType", DJ_TransType.CREATE_ORDER.toString());
                String userId = form.get("userId");
                if (userId == null || !tokens.containsKey(userId) || !tokens.get(userId).equals(form.get("token"))) {
                    answer.put("code", 1003).put("msg", "user not logged in");
                } else {
                    String orderId = "DJ" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    String signature = sha256(orderId + "&" + form.get("amount") + "&" + userId);
                    orders.put(orderId, signature);
                    answer.put("code", 0).put("msg", "ok").put("orderId", orderId).put("ext", new JSONObject().put("signature", signature));
                }
            } else if (path.equals(DJ_Constants.URL_ORDER_STATE)) {
                boolean known = orders.containsKey(String.valueOf(form.get("orderId")));
                answer.put("code", known ? 0 : 1004).put("msg", known ? "paid" : "unknown order");
            } else {
                answer.put("code", 404).put("msg", "unknown path " + path);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
