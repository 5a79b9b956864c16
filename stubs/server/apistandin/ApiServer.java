// Stand-in for the app's web API server (POST logomaker/API/V1/apps_key, poster/swiperCat,
// poster/poster, poster/background and the images under logomaker/), which can't be had here.
// Replies are computed from the request and the data files in stubs/server/data (system property
// apistandin.data overrides): templates.json, backgrounds.json and images/. Binds 127.0.0.1 only.
package apistandin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final String ROOT = "/logomaker/";
    private static final String API = ROOT + "API/V1/";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path images;
    private final JsonArray categories;
    private final JsonArray backgrounds;
    private final Set<String> keys = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private ApiServer(int port, Path data) throws IOException {
        images = data.resolve("images").toRealPath();
        categories = read(data.resolve("templates.json")).getAsJsonArray("categories");
        backgrounds = read(data.resolve("backgrounds.json")).getAsJsonArray("categories");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this::handle);
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port, Paths.get(System.getProperty("apistandin.data", "stubs/server/data")).toAbsolutePath());
        apiServer.server.start();
        return apiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 18431);
        System.out.println("API stand-in on http://127.0.0.1:" + apiServer.port() + "/");
    }

    private static JsonObject read(Path path) throws IOException {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (!path.startsWith(API)) {
                if ("GET".equals(exchange.getRequestMethod())) {
                    image(exchange, path.substring(ROOT.length()));
                } else {
                    error(exchange, 405, "GET only");
                }
            } else if (!post) {
                error(exchange, 405, "POST only");
            } else {
                Map<String, String> params = form(exchange);
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + ROOT;
                String endpoint = path.substring(API.length());
                if (endpoint.equals("apps_key")) {
                    byte[] bytes = new byte[16];
                    random.nextBytes(bytes);
                    StringBuilder key = new StringBuilder();
                    for (byte b : bytes) {
                        key.append(String.format("%02x", b));
                    }
                    keys.add(key.toString());
                    JsonObject reply = new JsonObject();
                    reply.addProperty("key", key.toString());
                    send(exchange, 200, reply);
                } else if (endpoint.equals("poster/background")) {
                    send(exchange, 200, wrap("thumbnail_bg", backgroundList()));
                } else if (!endpoint.equals("poster/swiperCat") && !endpoint.equals("poster/poster")) {
                    error(exchange, 404, "unknown endpoint");
                } else if (params.get("key") == null || !keys.contains(params.get("key"))) {
                    error(exchange, 401, "missing or invalid key");
                } else if (endpoint.equals("poster/swiperCat")) {
                    JsonArray data = categoryList(params.getOrDefault("cat_id", "0"), base);
                    if (data.size() == 0) {
                        error(exchange, 404, "unknown category");
                    } else {
                        send(exchange, 200, wrap("data", data));
                    }
                } else {
                    JsonObject template = findTemplate(params.getOrDefault("cat_id", "0"), params.get("post_id"));
                    if (template == null) {
                        error(exchange, 404, "unknown poster");
                    } else {
                        JsonArray data = new JsonArray();
                        data.add(poster(template, base));
                        send(exchange, 200, wrap("data", data));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            error(exchange, 400, "malformed form data");
        } finally {
            exchange.close();
        }
    }

    /** Categories with their thumbnails; catId "0" selects all. */
    private JsonArray categoryList(String catId, String base) {
        JsonArray data = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (!catId.equals("0") && !catId.equals(category.get("cat_id").getAsString())) {
                continue;
            }
            JsonArray posters = new JsonArray();
            for (JsonElement t : category.getAsJsonArray("templates")) {
                JsonObject thumb = new JsonObject();
                thumb.add("post_id", t.getAsJsonObject().get("post_id"));
                thumb.addProperty("post_thumb", base + t.getAsJsonObject().get("thumb").getAsString());
                posters.add(thumb);
            }
            JsonObject item = new JsonObject();
            item.addProperty("cat_id", category.get("cat_id").getAsString());
            item.add("cat_name", category.get("cat_name"));
            item.add("poster_list", posters);
            data.add(item);
        }
        return data;
    }

    private JsonObject findTemplate(String catId, String postId) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (catId.equals("0") || catId.equals(category.get("cat_id").getAsString())) {
                for (JsonElement t : category.getAsJsonArray("templates")) {
                    if (t.getAsJsonObject().get("post_id").getAsString().equals(postId)) {
                        return t.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A template as the app's PosterCo: positions and sizes in percent of the canvas. */
    private static JsonObject poster(JsonObject template, String base) {
        JsonObject poster = new JsonObject();
        poster.add("ratio", template.get("ratio"));
        poster.addProperty("back_image", base + template.get("back_image").getAsString());
        JsonArray texts = new JsonArray();
        for (JsonElement element : template.getAsJsonArray("texts")) {
            JsonObject text = element.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("text", text.get("text"));
            info.add("font_name", text.get("font"));
            info.add("text_color", text.get("color"));
            texts.add(place(info, "text_", text));
        }
        JsonArray stickers = new JsonArray();
        for (JsonElement element : template.getAsJsonArray("stickers")) {
            JsonObject info = new JsonObject();
            info.add("st_image", element.getAsJsonObject().get("image"));
            stickers.add(place(info, "st_", element.getAsJsonObject()));
        }
        poster.add("text_info", texts);
        poster.add("sticker_info", stickers);
        return poster;
    }

    private static JsonObject place(JsonObject info, String prefix, JsonObject item) {
        JsonArray box = item.getAsJsonArray("box");
        info.add(prefix + "x_pos", box.get(0));
        info.add(prefix + "y_pos", box.get(1));
        info.add(prefix + "width", box.get(2));
        info.add(prefix + "height", box.get(3));
        info.add(prefix + "rotation", item.get("rot"));
        return info;
    }

    /** Background categories; file names are relative to "background/", thumbs under its thumb/. */
    private JsonArray backgroundList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : backgrounds) {
            JsonArray files = new JsonArray();
            for (JsonElement name : element.getAsJsonObject().getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("thumb_url", "thumb/" + name.getAsString());
                image.add("image_url", name);
                files.add(image);
            }
            JsonObject category = new JsonObject();
            category.add("category_name", element.getAsJsonObject().get("name"));
            category.add("category_list", files);
            list.add(category);
        }
        return list;
    }

    private void image(HttpExchange exchange, String relative) throws IOException {
        Path file;
        try {
            file = images.resolve(relative).normalize();
            if (!file.startsWith(images) || !Files.isRegularFile(file) || !file.toRealPath().startsWith(images)) {
                file = null;
            }
        } catch (RuntimeException e) {
            file = null;
        }
        if (file == null) {
            error(exchange, 404, "no such image");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", relative.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static JsonObject wrap(String name, JsonArray array) {
        JsonObject object = new JsonObject();
        object.add(name, array);
        return object;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        send(exchange, status, reply);
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
