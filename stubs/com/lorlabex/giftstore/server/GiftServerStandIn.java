/*
 * Stand-in for the game's server that the gift store talks to (a game's server is not rebuilt
 * here): not the game's code. It answers GiftStoreRequest's form POSTs to /gift/ACTION from a data
 * file, {"packages": [...]}, each package as GiftPackage.fromJson reads it, plus an optional
 * "code":
 * - init: {"code": 0, "packages": the packages without a trigger_id};
 * - init_trigger: the packages with a trigger_id (that trigger's only, when the form names one);
 * - check_purchase and the four claims (claim_gift, unlock_gift, claim_growth_fund,
 *   claim_supply_package) of the package whose info.iap_id the form gives: {"code": its code, 0
 *   when none}; a second claim of one package is answered 20.
 * An unknown action or package gets HTTP 404. Start it with: GiftServerStandIn PORT DATA_FILE.
 */
package com.lorlabex.giftstore.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftServerStandIn {

    private final HttpServer server;
    private final JSONArray packages;
    private final Set<String> claimed = ConcurrentHashMap.newKeySet();

    public GiftServerStandIn(int port, JSONArray packages) throws IOException {
        this.packages = packages;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gift/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        GiftServerStandIn server = new GiftServerStandIn(Integer.parseInt(args[0]),
                new JSONObject(data).getJSONArray("packages"));
        System.out.println("game server stand-in on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            reply(exchange, 500, e.toString());
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String action = exchange.getRequestURI().getPath().substring("/gift/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        if (action.equals("init") || action.equals("init_trigger")) {
            JSONArray list = new JSONArray();
            String trigger = form.get("trigger");
            for (int i = 0; i < packages.length(); i++) {
                JSONObject entry = packages.optJSONObject(i);
                String triggerId = entry.optString("trigger_id");
                boolean wanted = action.equals("init") ? triggerId.isEmpty()
                        : !triggerId.isEmpty() && (trigger == null || trigger.equals(triggerId));
                if (wanted) {
                    list.put(entry);
                }
            }
            answer.put("code", 0).put("packages", list);
        } else if (action.equals("check_purchase") || action.startsWith("claim_") || action.equals("unlock_gift")) {
            JSONObject entry = find(form.get("iap_id"));
            if (entry == null) {
                reply(exchange, 404, "no such package");
                return;
            }
            int code = entry.optInt("code", 0);
            if (!action.equals("check_purchase") && !claimed.add(form.get("iap_id"))) {
                code = 20;
            }
            answer.put("code", code);
        } else {
            reply(exchange, 404, "no such action");
            return;
        }
        reply(exchange, 200, answer.toString());
    }

    private JSONObject find(String iapId) {
        for (int i = 0; i < packages.length(); i++) {
            JSONObject info = packages.optJSONObject(i).optJSONObject("info");
            if (info != null && info.optString("iap_id").equals(iapId)) {
                return packages.optJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
