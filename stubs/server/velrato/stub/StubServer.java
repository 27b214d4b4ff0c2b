// Stand-in for the app's own server (not available here): a small HTTP server on 127.0.0.1 that
// keeps its data in memory, seeded from stubs/server/data.json. Each path is a collection: GET
// returns what it holds (with a query name=value&..., only the items whose fields have those
// values; a parameter an item lacks is not compared, and "from" and "to" bound its "start"), POST
// adds the posted JSON object to it (with an "id" when it has none) and returns it; a posted image
// (path images) is kept only as the file name it answers. Times written "today HH:mm" in
// data.json stand for that time of the day the server starts, in milliseconds.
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
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;

public final class StubServer {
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
        todayToMillis(data);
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
                String wanted = nameValue.length > 1 ? nameValue[1] : "";
                if (nameValue[0].equals("from") || nameValue[0].equals("to")) {
                    long start = item.getAsJsonObject().get("start").getAsLong();
                    matches &= nameValue[0].equals("from") ? start >= Long.parseLong(wanted) : start < Long.parseLong(wanted);
                } else {
                    JsonElement value = item.getAsJsonObject().get(nameValue[0]);
                    matches &= value == null || value.getAsString().equals(wanted);
                }
            }
            if (matches) {
                found.add(item);
            }
        }
        return found;
    }

    private static void todayToMillis(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(StubServer::todayToMillis);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("today ")) {
                    LocalTime time = LocalTime.parse(value.getAsString().substring(6));
                    entry.setValue(new JsonPrimitive(LocalDate.now().atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
                } else {
                    todayToMillis(value);
                }
            }
        }
    }
}
