/*
 * Stand-in servers for the tests and the start runner; not part of the app. They replace three servers that can't be
 * had here: the credit union's platform (http://localhost:8180: the API under /api, icons, images, pages and a small
 * online-banking site), the remote-deposit service (https://localhost:443/mobileservices/api, HTTP Basic, with a
 * self-signed certificate for localhost that start() makes HttpsURLConnection trust) and the ATM locator
 * (http://localhost:8181/atms). Their content is one fictional credit union from platform.json and atms.json; every
 * answer is computed from the request and the state kept in memory while they run. Uses only the JDK and Gson.
 */
package com.obtebex.cuae.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServers {

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    private static final String PASSWORD = "changeit";
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static JsonObject data;
    private static JsonArray atms;
    private static Platform platform;
    private static Cachet cachet;
    private static SSLContext ssl;

    /** Starts the three servers, once, with the seeded state. */
    public static synchronized void start() throws IOException {
        if (!SERVERS.isEmpty()) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        data = read("/platform.json").getAsJsonObject();
        atms = read("/atms.json").getAsJsonArray();
        reset();
        ssl = ssl != null ? ssl : sslContext();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        askOnEveryChallenge();
        HttpsServer https = HttpsServer.create(address(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(HttpServer.create(address(8180), 0), exchange -> platform.handle(exchange));
        serve(https, exchange -> cachet.handle(exchange));
        serve(HttpServer.create(address(8181), 0), StandInServers::locate);
    }

    public static synchronized void stop() {
        SERVERS.forEach(server -> server.stop(0));
        SERVERS.clear();
    }

    /** Back to the seeded users, accounts and deposits; forgets everything received. */
    public static void reset() {
        synchronized (LOCK) {
            platform = new Platform(data);
            cachet = new Cachet(platform, data.getAsJsonArray("transactions"));
        }
    }

    /** The form responses received, oldest first: each maps a field name to its part. */
    public static List<Map<String, Received>> formResponses() {
        synchronized (LOCK) {
            return new ArrayList<>(platform.formResponses);
        }
    }

    /** The "mobile_user_data" objects received, oldest first. */
    public static List<JsonObject> userData() {
        synchronized (LOCK) {
            return new ArrayList<>(platform.userData);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in servers on http://localhost:8180, https://localhost:443 and http://localhost:8181");
    }

    /** One part of a multipart body as received. */
    public static final class Received {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] body;

        Received(String name, String fileName, String contentType, byte[] body) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static InetSocketAddress address(int port) {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
    }

    private static void serve(HttpServer server, HttpHandler handler) {
        server.createContext("/", exchange -> {
            try {
                synchronized (LOCK) {
                    handler.handle(exchange);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        SERVERS.add(server);
    }

    /** GET /atms?latitude=&longitude=&credit_union=: the ATMs (of that credit union, if named), nearest first. */
    private static void locate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String creditUnion = query.getOrDefault("credit_union", "");
        if (!exchange.getRequestURI().getPath().equals("/atms") || !query.containsKey("latitude")) {
            json(exchange, 404, obj("message", "Use /atms?latitude=..&longitude=.."));
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonObject atm : near(atms, Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")))) {
            if (creditUnion.isEmpty() || creditUnion.equalsIgnoreCase(string(atm, "credit_union"))) {
                list.add(obj("atm_location", atm));
            }
        }
        json(exchange, 200, obj("atm_location_list", list));
    }

    /** Copies of the places with their haversine distance in miles from the point, nearest first. */
    static List<JsonObject> near(JsonArray places, double lat, double lon) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject().deepCopy();
            double placeLat = place.get("latitude").getAsDouble();
            double a = Math.pow(Math.sin(Math.toRadians(placeLat - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(placeLat)) * Math.pow(Math.sin(Math.toRadians(place.get("longitude").getAsDouble() - lon) / 2), 2);
            place.addProperty("distance", Math.round(2 * 3958.8 * Math.asin(Math.sqrt(a)) * 10) / 10.0);
            found.add(place);
        }
        found.sort(Comparator.comparingDouble(place -> place.get("distance").getAsDouble()));
        return found;
    }

    /** A PNG of one colour, chosen by the name. */
    static byte[] png(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.75f));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A JSON object of the keys and values given in turn; values become JSON as Gson writes them. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    /** The request's JSON object, or null when the body is not one. */
    static JsonObject body(HttpExchange exchange) throws IOException {
        try {
            JsonElement body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String string(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return form(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
        }
        return values;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement read(String name) throws IOException {
        try (InputStream in = StandInServers.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("Missing data file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /**
     * Makes HttpURLConnection answer every Basic challenge through the Authenticator, as Android does, instead of
     * resending cached credentials (a wrong password would pass after a right one). Needs the JVM option
     * --add-exports java.base/sun.net.www.protocol.http=ALL-UNNAMED; without it the cache stays on.
     */
    private static void askOnEveryChallenge() {
        try {
            Class<?> cache = Class.forName("sun.net.www.protocol.http.AuthCache");
            Object none = Proxy.newProxyInstance(cache.getClassLoader(), new Class<?>[] {cache}, (proxy, method, args) -> null);
            Class.forName("sun.net.www.protocol.http.AuthCacheValue").getMethod("setAuthCache", cache).invoke(null, none);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("Stand-in servers: HttpURLConnection keeps caching credentials: " + e);
        }
    }

    /** A key pair for localhost made by keytool; the context serves it and trusts it. */
    private static SSLContext sslContext() throws IOException {
        Path store = Files.createTempDirectory("standin").resolve("localhost.p12");
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.deleteIfExists(store.getParent());
        }
    }
}
