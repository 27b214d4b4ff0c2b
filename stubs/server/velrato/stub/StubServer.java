// Stand-in for the app's own server (not available here): a small HTTP server on 127.0.0.1 that
// keeps its data in memory, seeded from stubs/server/data.json. Each path is a collection: GET
// returns what it holds (with a query name=value&..., only the items whose fields have those
// values), POST adds the posted JSON object to it (with an "id" when it has none) and returns it;
// a posted image (path images) is kept only as the file name it answers. The coach's medical info
// and notes get a key of their own (guid, note_id), which POST answers as {"result":{key:...}};
// PUT <path>/<key> updates that item with the fields sent (404 when there is none).
package velrato.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    private static final Map<String, String> RESULT_KEYS = Map.of("/coach/medical_info", "guid", "/coach/notes", "note_id");
    private final HttpServer server;
    private final JsonObject data;

    private StubServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on a free port of 127.0.0.1, with the data of stubs/server/data.json. */
    public static StubServer start() throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubServer stub = new StubServer(httpServer, data);
        httpServer.createContext("/", stub::handle);
        httpServer.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement reply;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement posted = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (!data.has(path)) {
                data.add(path, new JsonArray());
            }
            JsonArray stored = data.getAsJsonArray(path);
            if (posted.isJsonObject() && !posted.getAsJsonObject().has("id")) {
                posted.getAsJsonObject().addProperty("id", stored.size() + 1);
            }
            if (path.equals("/images")) {
                // an uploaded image is kept under a file name of its own, which is the answer
                posted = new JsonObject();
                posted.getAsJsonObject().addProperty("file_name", "upload_" + (stored.size() + 1) + ".jpg");
            }
            stored.add(posted);
            reply = posted;
            String key = RESULT_KEYS.get(path);
            if (key != null) {
                JsonObject item = posted.getAsJsonObject();
                item.add(key, key.equals("guid") ? new JsonPrimitive(UUID.randomUUID().toString()) : item.get("id"));
                JsonObject result = new JsonObject();
                result.add(key, item.get(key));
                reply = new JsonObject();
                reply.getAsJsonObject().add("result", result);
            }
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            JsonObject sent = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String collection = path.substring(0, path.lastIndexOf('/'));
            String key = RESULT_KEYS.getOrDefault(collection, "id");
            status = 404;
            reply = new JsonObject();
            for (JsonElement element : data.has(collection) ? data.getAsJsonArray(collection) : new JsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item.has(key) && item.get(key).getAsString().equals(path.substring(path.lastIndexOf('/') + 1))) {
                    sent.entrySet().forEach(field -> item.add(field.getKey(), field.getValue()));
                    status = 200;
                    reply = item;
                }
            }
        } else if (data.has(path)) {
            String query = exchange.getRequestURI().getQuery();
            reply = query == null ? data.get(path) : filter(data.getAsJsonArray(path), query);
        } else {
            status = 404;
            reply = new JsonObject();
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonArray filter(JsonArray items, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            boolean matches = true;
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                JsonElement value = item.getAsJsonObject().get(nameValue[0]);
                matches &= value != null && !value.isJsonNull() && value.getAsString().equals(nameValue.length > 1 ? nameValue[1] : "");
            }
            if (matches) {
                found.add(item);
            }
        }
        return found;
    }
}
