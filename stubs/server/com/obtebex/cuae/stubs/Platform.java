/*
 * The credit union platform of the stand-in servers (see StandInServers): the API under /api and the static files.
 */
package com.obtebex.cuae.stubs;

import static com.obtebex.cuae.stubs.StandInServers.body;
import static com.obtebex.cuae.stubs.StandInServers.json;
import static com.obtebex.cuae.stubs.StandInServers.obj;
import static com.obtebex.cuae.stubs.StandInServers.send;
import static com.obtebex.cuae.stubs.StandInServers.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Platform {

    final List<Map<String, StandInServers.Received>> formResponses = new ArrayList<>();
    final List<JsonObject> userData = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final JsonObject data;

    Platform(JsonObject data) {
        this.data = data;
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(string(user.getAsJsonObject(), "Username"), user.getAsJsonObject().deepCopy());
        }
    }

    /** The user with that name and password, or null. */
    JsonObject signIn(String username, String password) {
        JsonObject user = users.get(username);
        return user != null && string(user, "Password").equals(password) ? user : null;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + path.replaceFirst("^/api/", "/");
        if (!path.startsWith("/api/")) {
            serveFile(exchange, call);
            return;
        }
        Map<String, String> query = StandInServers.query(exchange);
        JsonObject words = data.getAsJsonObject("translations").getAsJsonObject(query.getOrDefault("language_id", ""));
        JsonObject body = call.startsWith("GET") || call.equals("POST /form_responses") ? null : body(exchange);
        JsonObject user = users.get(string(body, "username"));
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (exchange.getRequestHeaders().getFirst("Organization-Identifier") == null
                && exchange.getRequestHeaders().getFirst("Username") == null) {
            json(exchange, 400, obj("message", "Organization-Identifier or Username header required"));
        } else if (call.equals("GET /organization_plugins/version")) {
            json(exchange, 200, obj("version", data.get("version"), "languages", data.get("languages")));
        } else if (call.equals("GET /organization_plugins")) {
            JsonObject manifest = localize(data.get("manifest"), words, host).getAsJsonObject();
            manifest.add("version", data.get("version"));
            manifest.add("locations", locations(data.getAsJsonArray("locations"), Arrays.asList("branch")));
            json(exchange, 200, manifest);
        } else if (call.equals("GET /menu_settings")) {
            json(exchange, 200, obj("feedback_email", data.getAsJsonObject("manifest").getAsJsonObject("settings").get("feedback_email"),
                    "language_count", data.getAsJsonArray("languages").size()));
        } else if (call.equals("GET /terms_of_use")) {
            json(exchange, 200, obj("body", localize(data.get("terms"), words, host)));
        } else if (call.matches("GET /(specials|social_media|shared_networks|locations/options)")) {
            json(exchange, 200, localize(data.get(call.substring(5).replace("locations/", "location_")), null, host));
        } else if (call.equals("GET /locations/search") && query.containsKey("latitude")) {
            String filter = query.getOrDefault("filter", "");
            json(exchange, 200, locations(StandInServers.near(data.getAsJsonArray("locations"), Double.parseDouble(query.get("latitude")),
                    Double.parseDouble(query.get("longitude"))), filter.isEmpty() ? null : Arrays.asList(filter.split(","))));
        } else if (call.equals("POST /devices")) {
            String id = string(body != null ? body.getAsJsonObject("device") : null, "device_id");
            String organization = exchange.getRequestHeaders().getFirst("Organization-Identifier");
            boolean known = devices.containsKey(id);
            if (id != null && !known) {
                devices.put(id, obj("push_token", UUID.randomUUID().toString(), "organization_id",
                        organization != null ? organization : string(data, "organization_id")));
            }
            json(exchange, id == null ? 422 : known ? 201 : 200, id == null ? obj("message", "device.device_id is required") : devices.get(id));
        } else if (call.equals("POST /mobile_user_data")) {
            JsonObject fields = body != null ? body.getAsJsonObject("mobile_user_data") : null;
            boolean valid = String.valueOf(string(fields, "email")).contains("@");
            if (valid) {
                userData.add(fields);
            }
            json(exchange, valid ? 200 : 422, valid ? obj() : obj("message", "A valid e-mail address is required"));
        } else if (call.equals("POST /form_responses")) {
            receiveForm(exchange);
        } else if (call.equals("POST /rdc/user")) {
            boolean valid = string(body, "Password") != null && String.valueOf(string(body, "Email")).contains("@")
                    && !String.valueOf(string(body, "Username")).trim().isEmpty();
            if (valid && !users.containsKey(string(body, "Username"))) {
                body.add("Accounts", body.has("Accounts") ? body.get("Accounts") : new JsonArray());
                body.add("DepositLimit", data.get("default_deposit_limit"));
                users.put(string(body, "Username"), body);
                json(exchange, 200, status(0, "User created", body));
            } else {
                json(exchange, valid ? 200 : 400, valid ? status(2, "Username already exists", null)
                        : status(1, "Username, Password and an e-mail address are required", null));
            }
        } else if (call.equals("PUT /rdc/user/")) {
            JsonObject account = user != null && body.has("account") ? body.getAsJsonObject("account") : null;
            String number = string(account, "AccountNumber");
            if (number != null) {
                JsonArray accounts = user.getAsJsonArray("Accounts");
                for (int i = accounts.size() - 1; i >= 0; i--) {
                    if (number.equals(string(accounts.get(i).getAsJsonObject(), "AccountNumber"))) {
                        accounts.remove(i);
                    }
                }
                accounts.add(account);
            }
            json(exchange, user == null ? 404 : number == null ? 400 : 200, user == null ? status(3, "Unknown user", null)
                    : number == null ? status(1, "An account with an AccountNumber is required", null) : status(0, "Account added", user));
        } else if (call.equals("POST /rdc/forgot_password")) {
            String mail = string(user, "Email");
            json(exchange, user == null ? 404 : 200, obj("message", user == null ? "No user with that username"
                    : "A password reset link was sent to " + mail.charAt(0) + "***" + mail.substring(mail.indexOf('@'))));
        } else if (call.equals("POST /rdc/forgot_username")) {
            JsonObject named = null;
            for (JsonObject candidate : users.values()) {
                named = string(candidate, "Email").equalsIgnoreCase(string(body, "email")) ? candidate : named;
            }
            json(exchange, named == null ? 404 : 200, obj("message", named == null ? "No user with that e-mail address"
                    : "Your username was sent to " + string(named, "Email")));
        } else if (call.equals("PUT /rdc/generate_token")) {
            JsonObject known = signIn(string(body, "rdc_username"), string(body, "rdc_password"));
            String token = UUID.randomUUID().toString();
            tokens.put(token, string(known, "Username"));
            json(exchange, known == null ? 401 : 200, known == null ? obj() : obj("token", token));
        } else if (call.endsWith(" /rdc/notifications")) {
            String username = body != null ? string(body, "rdc_username") : query.get("rdc_username");
            boolean valid = username != null && username.equals(tokens.get(body != null ? string(body, "token") : query.get("token")));
            if (valid && body != null) {
                pushTokens.put(username, string(body, "push_token"));
            }
            if (valid && call.startsWith("DELETE")) {
                pushTokens.remove(username);
            }
            json(exchange, valid ? 200 : 401, valid && call.startsWith("GET") ? obj("push_token", pushTokens.get(username)) : obj());
        } else {
            json(exchange, 404, obj("message", "No such call: " + call));
        }
    }

    /** The locations of the given types (all when null). */
    private static JsonArray locations(Iterable<? extends JsonElement> all, List<String> types) {
        JsonArray found = new JsonArray();
        for (JsonElement location : all) {
            if (types == null || types.contains(string(location.getAsJsonObject(), "type"))) {
                found.add(location);
            }
        }
        return found;
    }

    /**
     * A copy of the data with each path of a file served here made a URL on the requested host, and each string that
     * has a translation in the words (if any) translated.
     */
    private static JsonElement localize(JsonElement element, JsonObject words, String host) {
        JsonElement copy = element.deepCopy();
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(e -> copy.getAsJsonObject().add(e.getKey(), localize(e.getValue(), words, host)));
        } else if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                copy.getAsJsonArray().set(i, localize(element.getAsJsonArray().get(i), words, host));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("/(icons|images|pages|banking|rdc)/.*")) {
            return new JsonPrimitive("http://" + host + element.getAsString());
        } else if (words != null && element.isJsonPrimitive() && words.has(element.getAsString())) {
            return words.get(element.getAsString());
        }
        return copy;
    }

    /** Parses the multipart body into its parts and keeps them. */
    private void receiveForm(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        byte[] body = StandInServers.readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, StandInServers.Received> parts = new LinkedHashMap<>();
        int start = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", Math.max(start, 0));
        int end = text.indexOf("\r\n" + boundary, Math.max(headersEnd, 0));
        while (start >= 0 && headersEnd > start && end > headersEnd) {
            String headers = text.substring(start, headersEnd);
            String name = find(headers, "; name=\"([^\"]*)\"");
            parts.put(name, new StandInServers.Received(name, find(headers, "; filename=\"([^\"]*)\""),
                    find(headers, "(?i)Content-Type: *(.*)"), Arrays.copyOfRange(body, headersEnd + 4, end)));
            start = end + 2;
            headersEnd = text.indexOf("\r\n\r\n", start);
            end = text.indexOf("\r\n" + boundary, Math.max(headersEnd, 0));
        }
        if (!parts.isEmpty()) {
            formResponses.add(parts);
        }
        json(exchange, parts.isEmpty() ? 400 : 200, parts.isEmpty() ? obj("message", "A multipart body with parts is required")
                : obj("id", formResponses.size()));
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    /** A user status answer, with the user less the password when one is given. */
    private static JsonObject status(int code, String message, JsonObject user) {
        JsonObject answer = obj("StatusCode", code, "Message", message);
        if (user != null) {
            answer.add("User", user.deepCopy());
            answer.getAsJsonObject("User").remove("Password");
        }
        return answer;
    }

    /** Icons and images (PNG), the online-banking site with its e-statement (PDF), and the pages. */
    private void serveFile(HttpExchange exchange, String call) throws IOException {
        String title = string(data.getAsJsonObject("manifest").getAsJsonObject("settings"), "title");
        String path = call.substring(call.indexOf(' ') + 1);
        if (path.matches("/(icons|images)/[\\w-]+\\.png")) {
            boolean icon = path.startsWith("/icons");
            boolean wide = path.contains("landscape") || path.contains("banner");
            send(exchange, 200, "image/png", StandInServers.png(path, icon ? 96 : wide ? 640 : 360, icon ? 96 : wide ? 240 : 640));
        } else if (call.equals("POST /banking/login")) {
            Map<String, String> form = StandInServers.form(new String(StandInServers.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JsonObject user = signIn(form.get("username"), form.get("password"));
            StringBuilder page = new StringBuilder("<h1>Welcome, " + string(user, "FirstName") + "</h1><ul>");
            for (JsonElement account : user != null ? user.getAsJsonArray("Accounts") : new JsonArray()) {
                page.append("<li>").append(string(account.getAsJsonObject(), "Nickname")).append(" (")
                        .append(string(account.getAsJsonObject(), "AccountNumber")).append(")</li>");
            }
            html(exchange, user == null ? 401 : 200, user == null ? loginPage(title, "<p>Wrong username or password.</p>")
                    : page + "</ul><a href=\"/banking/statement.pdf\">e-Statement</a>");
        } else if (path.equals("/banking/login.html")) {
            html(exchange, 200, loginPage(title, ""));
        } else if (path.matches("/banking/statement\\.pdf|/estatements\\.example/EStatements/EStatement")) {
            send(exchange, 200, "application/pdf", StandInServers.readAll(StandInServers.class.getResourceAsStream("/statement.pdf")));
        } else if (data.getAsJsonObject("pages").has(path)) {
            html(exchange, 200, string(data.getAsJsonObject("pages"), path));
        } else {
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String loginPage(String title, String error) {
        return "<h1>" + title + "</h1>" + error + "<form method=\"post\" action=\"/banking/login\"><input id=\"username\" "
                + "name=\"username\"><input id=\"password\" name=\"password\" type=\"password\"><button>Sign in</button></form>";
    }

    private static void html(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" "
                + "content=\"width=device-width\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
