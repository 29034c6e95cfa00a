/*
 * The remote-deposit service of the stand-in servers (see StandInServers), under /mobileservices/api. It signs in the
 * platform's users and answers 401 with a Basic challenge until a request carries a user's right password.
 */
package com.obtebex.cuae.stubs;

import static com.obtebex.cuae.stubs.StandInServers.json;
import static com.obtebex.cuae.stubs.StandInServers.obj;
import static com.obtebex.cuae.stubs.StandInServers.send;
import static com.obtebex.cuae.stubs.StandInServers.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Cachet {

    private final Platform platform;
    private final List<JsonObject> transactions = new ArrayList<>();
    private final Map<Long, byte[][]> images = new HashMap<>();

    Cachet(Platform platform, JsonArray seeded) {
        this.platform = platform;
        seeded.forEach(transaction -> transactions.add(transaction.getAsJsonObject().deepCopy()));
    }

    void handle(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] pair = new String(decode(authorization.replaceFirst("^Basic ", "")), StandardCharsets.UTF_8).split(":", 2);
        JsonObject user = pair.length < 2 ? null : platform.signIn(pair[0], pair[1]);
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/mobileservices/api", "");
        if (user == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"cachet\"");
            json(exchange, 401, obj("Message", "Authentication required"));
        } else if (call.equals("GET /deviceSettings")) {
            JsonArray numbers = new JsonArray();
            JsonArray names = new JsonArray();
            for (JsonElement account : user.getAsJsonArray("Accounts")) {
                numbers.add(account.getAsJsonObject().get("AccountNumber"));
                names.add(account.getAsJsonObject().get("Nickname"));
            }
            json(exchange, 200, obj("Username", user.get("Username"), "DepositLimit", user.get("DepositLimit"), "Accounts", numbers,
                    "AccountNames", names));
        } else if (call.equals("GET /transactions")) {
            JsonArray list = new JsonArray();
            for (int i = transactions.size() - 1; i >= 0; i--) {
                if (transactions.get(i).get("Username").equals(user.get("Username"))) {
                    list.add(shown(transactions.get(i)));
                }
            }
            json(exchange, 200, obj("Transactions", list));
        } else if (call.equals("POST /transactions")) {
            deposit(exchange, user, StandInServers.body(exchange));
        } else if (call.matches("GET /transactions/\\d+/image")) {
            long id = Long.parseLong(call.replaceAll("\\D", ""));
            String side = StandInServers.query(exchange).get("side");
            JsonObject transaction = null;
            for (JsonObject candidate : transactions) {
                boolean own = candidate.get("Username").equals(user.get("Username"));
                transaction = own && candidate.get("Id").getAsLong() == id ? candidate : transaction;
            }
            if (transaction == null || !"FRONT".equals(side) && !"BACK".equals(side)) {
                send(exchange, 404, "text/plain", ("No " + side + " image of transaction " + id).getBytes(StandardCharsets.UTF_8));
            } else if (images.containsKey(id)) {
                byte[] image = images.get(id)["FRONT".equals(side) ? 0 : 1];
                send(exchange, 200, image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
            } else {
                send(exchange, 200, "image/png", StandInServers.png("check " + id + side, 600, 260));
            }
        } else {
            json(exchange, 404, obj("Message", "No such call: " + call));
        }
    }

    /** Keeps a deposit into one of the user's accounts, up to the user's limit, as a pending transaction (201). */
    private void deposit(HttpExchange exchange, JsonObject user, JsonObject body) throws IOException {
        boolean own = false;
        for (JsonElement account : user.getAsJsonArray("Accounts")) {
            own |= account.getAsJsonObject().get("AccountNumber").getAsString().equals(string(body, "Account"));
        }
        double amount = own && body.has("Amount") ? body.get("Amount").getAsDouble() : 0;
        byte[] front = decode(string(body, "FrontImage"));
        byte[] back = decode(string(body, "BackImage"));
        if (!own || amount <= 0 || front.length == 0 || back.length == 0) {
            json(exchange, 400, obj("Message", "Account (one of yours), Amount and both base64 images are required"));
        } else if (amount > user.get("DepositLimit").getAsDouble()) {
            json(exchange, 422, obj("Message", "Amount exceeds the deposit limit"));
        } else {
            long id = 1;
            for (JsonObject transaction : transactions) {
                id = Math.max(id, transaction.get("Id").getAsLong() + 1);
            }
            JsonObject transaction = obj("Id", id, "Username", user.get("Username"), "Account", body.get("Account"), "Amount", amount,
                    "Status", "Pending", "DateCreated", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), "Memo", "Mobile deposit");
            transactions.add(transaction);
            images.put(id, new byte[][] {front, back});
            json(exchange, 201, shown(transaction));
        }
    }

    /** The bytes, or none when the text is null or not base64. */
    private static byte[] decode(String base64) {
        try {
            return base64 == null ? new byte[0] : Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static JsonObject shown(JsonObject transaction) {
        JsonObject copy = transaction.deepCopy();
        copy.remove("Username");
        return copy;
    }
}
