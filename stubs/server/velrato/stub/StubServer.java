// Stand-in for the app's own server (not available here): a small HTTP server on 127.0.0.1 that
// keeps its data in memory, seeded from stubs/server/data.json. Each path is a collection: GET
// returns what it holds, POST adds the posted JSON object to it (with an "id" when it has none)
// and returns it; a posted image (path images) is kept under the file name it answers and served
// in any size at images/<size>/<name>. A
// path's last part may name an item of its collection by id; a query filters a collection (a
// field an item lacks is not compared; "from" and "to" bound its "start") and pages it; POST or
// DELETE on an item's follow or like sets or clears its flag; a user's follow also puts the follower
// (header X-User-Id) in that user's followers and the user in the follower's following, and
// counts both (followers, followings). Times written "today HH:mm" in
// data.json stand for that time of the day the server starts, in milliseconds. The coach's
// medical info and notes get a key of their own (guid, note_id), which POST answers as
// {"result":{key:...}}; PUT <path>/<key> updates that item with the fields sent (404 when none).
// POST or DELETE on schedule/events/<guid>/booking or /waitinglist books or joins an event (see book).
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    private static final Map<String, String> RESULT_KEYS = Map.of("/coach/medical_info", "guid", "/coach/notes", "note_id");
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, byte[]> images = new HashMap<>();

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
        String action = path.substring(path.lastIndexOf('/') + 1);
        JsonElement target = find(path.substring(0, path.lastIndexOf('/')));
        if (path.startsWith("/images/") && images.containsKey(action)) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, images.get(action).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(images.get(action));
            }
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod()) && (action.equals("follow") || action.equals("like"))
                && target != null && target.isJsonObject()) {
            if (action.equals("follow") && path.startsWith("/users/")) {
                follow(target.getAsJsonObject(), exchange.getRequestHeaders().getFirst("X-User-Id"), !"DELETE".equals(exchange.getRequestMethod()));
            }
            reply = toggle(target.getAsJsonObject(), action, !"DELETE".equals(exchange.getRequestMethod()));
        } else if (path.startsWith("/schedule/events/") && (action.equals("booking") || action.equals("waitinglist"))) {
            status = book(path.split("/")[3], action, !"DELETE".equals(exchange.getRequestMethod()));
            reply = new JsonObject();
        } else if ("POST".equals(exchange.getRequestMethod())) {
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
                String name = "upload_" + (stored.size() + 1) + ".jpg";
                images.put(name, Base64.getDecoder().decode(posted.getAsJsonObject().get("image").getAsString()));
                posted = new JsonObject();
                posted.getAsJsonObject().addProperty("file_name", name);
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
        } else if (find(path) != null) {
            reply = select(find(path), exchange.getRequestURI().getRawQuery());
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

    /** What the path holds, or the item of its parent collection whose id is the path's last part. */
    private JsonElement find(String path) {
        if (data.has(path)) {
            return data.get(path);
        }
        int slash = path.lastIndexOf('/');
        JsonElement parent = slash > 0 ? data.get(path.substring(0, slash)) : null;
        if (parent != null && parent.isJsonArray()) {
            for (JsonElement item : parent.getAsJsonArray()) {
                if (item.isJsonObject() && item.getAsJsonObject().has("id")
                        && item.getAsJsonObject().get("id").getAsString().equals(path.substring(slash + 1))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The items of a collection whose fields hold the query's values (text: contains it, ignoring case), such as
     * ?title=yoga&can_post=true; with page=N only the N-th 30 of them.
     */
    private static JsonElement select(JsonElement found, String query) throws IOException {
        if (query == null || !found.isJsonArray()) {
            return found;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8").toLowerCase() : "");
        }
        String page = params.remove("page");
        JsonArray matches = new JsonArray();
        for (JsonElement item : found.getAsJsonArray()) {
            boolean match = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                JsonElement field = item.getAsJsonObject().get(param.getKey());
                if (param.getKey().equals("from") || param.getKey().equals("to")) {
                    long start = item.getAsJsonObject().get("start").getAsLong();
                    long bound = Long.parseLong(param.getValue());
                    match &= param.getKey().equals("from") ? start >= bound : start < bound;
                } else if (field != null && !field.isJsonNull()) {
                    match &= field.getAsJsonPrimitive().isString()
                            ? field.getAsString().toLowerCase().contains(param.getValue())
                            : field.getAsString().equals(param.getValue());
                }
            }
            if (match) {
                matches.add(item);
            }
        }
        if (page == null) {
            return matches;
        }
        JsonArray slice = new JsonArray();
        for (int i = (Integer.parseInt(page) - 1) * 30; i < Math.min(matches.size(), Integer.parseInt(page) * 30); i++) {
            slice.add(matches.get(i));
        }
        return slice;
    }

    /** Following or liking an item (POST) or undoing it (DELETE): sets its flag and counts its likes. */
    private static JsonElement toggle(JsonObject item, String action, boolean on) {
        String flag = action.equals("follow") ? "following" : "liked";
        boolean was = item.has(flag) && item.get(flag).getAsBoolean();
        if (action.equals("like") && was != on) {
            item.addProperty("likes", (item.has("likes") ? item.get("likes").getAsInt() : 0) + (on ? 1 : -1));
        }
        item.addProperty(flag, on);
        return item;
    }

    /**
     * Booking the event of that guid (booking) or joining its waiting list (waitinglist) with POST, cancelling
     * or leaving with DELETE, for the app's user: 409 when refused (full, booking closed, not enough credits, not
     * cancelable, or nothing to undo).
     * bookable is false once the user is booked; hasWaitingList is false once the user is on the waiting list.
     */
    private int book(String guid, String action, boolean on) {
        for (JsonElement element : data.getAsJsonArray("/schedule/events")) {
            JsonObject event = element.getAsJsonObject();
            if (!new JsonPrimitive(guid).equals(event.get("guid"))) {
                continue;
            }
            boolean full = event.get("isFull").getAsBoolean();
            if (action.equals("waitinglist")) {
                if (!full || event.get("hasWaitingList").getAsBoolean() != on) {
                    return 409;
                }
                event.addProperty("hasWaitingList", !on);
                return 200;
            }
            if (on ? full || !event.get("bookable").getAsBoolean() || event.get("bookingOpens").getAsLong() > System.currentTimeMillis()
                    || !event.get("hasEnoughCredits").getAsBoolean()
                    : !event.get("isBooked").getAsBoolean() || !event.get("isCancelable").getAsBoolean()) {
                return 409;
            }
            int booked = event.get("bookedCount").getAsInt() + (on ? 1 : -1);
            event.addProperty("isBooked", on);
            event.addProperty("bookable", !on);
            event.addProperty("bookedCount", booked);
            event.addProperty("isFull", !event.get("isUnlimited").getAsBoolean() && booked >= event.get("maxCapacity").getAsInt());
            return 200;
        }
        return 404;
    }

    /** Adds the follower to the user's followers and the user to the follower's following, or takes them out. */
    private void follow(JsonObject user, String followerId, boolean on) {
        if (followerId == null || (user.has("following") && user.get("following").getAsBoolean()) == on) {
            return;
        }
        JsonElement follower = find("/users/" + followerId);
        String userId = user.get("id").getAsString();
        list(user, followerId, follower, "/users/" + userId + "/followers", "followers", on);
        list(follower, userId, user, "/users/" + followerId + "/following", "followings", on);
    }

    /** Puts the user (or takes it) in the list at path, and counts the list in owner's field count. */
    private void list(JsonElement owner, String userId, JsonElement user, String path, String count, boolean on) {
        if (!data.has(path)) {
            data.add(path, new JsonArray());
        }
        JsonArray users = data.getAsJsonArray(path);
        users.asList().removeIf(item -> item.getAsJsonObject().get("userId").getAsString().equals(userId));
        if (on) {
            JsonObject item = new JsonObject();
            item.addProperty("userId", Long.parseLong(userId));
            item.add("name", user != null ? user.getAsJsonObject().get("name") : null);
            users.add(item);
        }
        if (owner != null) {
            owner.getAsJsonObject().addProperty(count, users.size());
        }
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
