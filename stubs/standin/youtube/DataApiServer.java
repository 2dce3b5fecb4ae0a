/* Stands in for a server, the YouTube Data API: a local HTTP server answering videos requests from youtube-catalogue.json. */
package standin.youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DataApiServer {
    private static final String BASE_PATH = "/youtube/v3/";

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final HttpServer server;

    private DataApiServer() throws IOException {
        try (InputStream in = DataApiServer.class.getResourceAsStream("/youtube-catalogue.json")) {
            if (in == null) {
                throw new IOException("youtube-catalogue.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject catalogue = gson.fromJson(reader, JsonObject.class);
                for (JsonElement item : catalogue.getAsJsonArray("items")) {
                    JsonObject video = item.getAsJsonObject();
                    videos.put(video.get("id").getAsString(), video);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, this::handle);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static DataApiServer start() {
        try {
            DataApiServer dataApi = new DataApiServer();
            dataApi.server.start();
            return dataApi;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the Data API stand-in", e);
        }
    }

    /** The base URL the app's Retrofit client takes, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals(BASE_PATH + "videos")) {
                send(exchange, 404, error(404, "No such resource: " + path));
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String key = query.get("key");
            // Any key that is not empty passes here, while the real API checks it against a
            // project.
            if (key == null || key.isEmpty()) {
                send(exchange, 400, error(400, "The request is missing a valid API key."));
                return;
            }
            // The part parameter is ignored and whole catalogue entries come back, while the real
            // API requires part, returns only the named parts and adds etag and pageInfo to the
            // body.
            JsonArray items = new JsonArray();
            String ids = query.get("id");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    JsonObject video = videos.get(id.trim());
                    if (video != null) {
                        items.add(video);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("kind", "youtube#videoListResponse");
            body.add("items", items);
            send(exchange, 200, body);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /**
     * The real API's error object also carries an errors list, but this one has only a code and a
     * message.
     */
    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
