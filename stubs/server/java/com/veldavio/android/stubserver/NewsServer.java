// Stand-in for the news API (the app's ServerService and YouTubeApi), serving what the data file news.json
// (stubs/server/data) holds: posts filtered by category and paged by offset post id, a post by id, deleted ids,
// categories and video info; reactions and pixel views of a known post are answered as done.
package com.veldavio.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NewsServer {
    private static final String DATA_FILE = "news.json";
    static final String ALL_CATEGORIES = "latest";

    private final HttpServer server;
    private final List<JsonObject> posts = new ArrayList<>();
    private final JsonArray categories;
    private final JsonArray deleted;
    private final Map<String, JsonObject> videos = new HashMap<>();

    NewsServer(int port) throws IOException {
        JsonObject data = Http.readResource(DATA_FILE).getAsJsonObject();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject());
        }
        posts.sort(Comparator.comparing((JsonObject post) -> post.get("publish_date").getAsString())
                .thenComparingInt(post -> post.get("id").getAsInt()).reversed());
        categories = data.getAsJsonArray("categories");
        deleted = data.getAsJsonArray("deleted");
        for (JsonElement video : data.getAsJsonArray("videos")) {
            videos.put(video.getAsJsonObject().get("id").getAsString(), video.getAsJsonObject());
        }

        Map<String, Http.Route> routes = new HashMap<>();
        routes.put("/posts", this::posts);
        routes.put("/post", this::post);
        routes.put("/deleted", this::deleted);
        routes.put("/reaction", this::reaction);
        routes.put("/pixel", this::pixel);
        routes.put("/categories", this::categories);
        routes.put("/youtube/video", this::video);
        server = Http.create(port, routes);
    }

    void start() {
        server.start();
    }

    private void posts(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        Map<String, String> query = Http.query(exchange);
        String category = query.getOrDefault("category", ALL_CATEGORIES);
        int perPage = Http.intParam(query, "per_page", 10);
        int offsetPostId = Http.intParam(query, "offset_post_id", 0);
        boolean shortPosts = Http.intParam(query, "short", 0) == 1;
        boolean showTrending = Http.intParam(query, "show_trending", 0) == 1;
        if (perPage < 0) {
            throw new Http.Failure(400, "per_page must not be negative");
        }

        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject post : posts) {
            if (inCategory(post, category)) {
                inCategory.add(post);
            }
        }
        int from = 0;
        if (offsetPostId != 0) {
            from = inCategory.size();
            for (int i = 0; i < inCategory.size(); i++) {
                int id = inCategory.get(i).get("id").getAsInt();
                if (id == offsetPostId) {
                    from = i + 1;
                    break;
                }
            }
            if (from == inCategory.size()) {
                JsonObject offsetPost = find(offsetPostId);
                if (offsetPost != null) {
                    from = 0;
                    while (from < inCategory.size() && !isOlder(inCategory.get(from), offsetPost)) {
                        from++;
                    }
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < inCategory.size() && page.size() < perPage; i++) {
            page.add(reply(inCategory.get(i), shortPosts, showTrending));
        }
        JsonObject body = new JsonObject();
        body.add("posts", page);
        Http.sendJson(exchange, 200, body);
    }

    private void post(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        int id = Http.requiredInt(Http.query(exchange), "id");
        JsonObject post = find(id);
        if (post == null) {
            throw new Http.Failure(404, "no post " + id);
        }
        Http.sendJson(exchange, 200, reply(post, false, true));
    }

    private void deleted(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        Http.sendJson(exchange, 200, deleted);
    }

    private void reaction(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "POST");
        JsonObject body = Http.jsonBody(exchange);
        if (!body.has("post_id") || !body.has("reaction")) {
            throw new Http.Failure(400, "post_id and reaction are required");
        }
        int postId = body.get("post_id").getAsInt();
        if (find(postId) == null) {
            throw new Http.Failure(404, "no post " + postId);
        }
        Http.sendStatus(exchange, 200, 1, 0, "");
    }

    private void pixel(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        int postId = Http.requiredInt(Http.query(exchange), "post_id");
        if (find(postId) == null) {
            throw new Http.Failure(404, "no post " + postId);
        }
        Http.sendStatus(exchange, 200, 1, 0, "");
    }

    private void categories(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        JsonArray reply = new JsonArray();
        for (int i = 0; i < categories.size(); i++) {
            JsonObject category = categories.get(i).getAsJsonObject().deepCopy();
            if (!category.has("selected")) {
                category.addProperty("selected", true);
            }
            category.addProperty("position", i);
            reply.add(category);
        }
        Http.sendJson(exchange, 200, reply);
    }

    private void video(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        String id = Http.required(Http.query(exchange), "id");
        JsonObject video = videos.get(id);
        if (video == null) {
            throw new Http.Failure(404, "no video " + id);
        }
        Http.sendJson(exchange, 200, video);
    }

    private JsonObject find(int id) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsInt() == id) {
                return post;
            }
        }
        return null;
    }

    private static boolean inCategory(JsonObject post, String category) {
        if (ALL_CATEGORIES.equalsIgnoreCase(category)) {
            return true;
        }
        for (JsonElement slug : post.getAsJsonArray("categories")) {
            if (slug.getAsString().equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOlder(JsonObject post, JsonObject than) {
        int byDate = post.get("publish_date").getAsString().compareTo(than.get("publish_date").getAsString());
        return byDate < 0 || (byDate == 0 && post.get("id").getAsInt() < than.get("id").getAsInt());
    }

    private static JsonObject reply(JsonObject post, boolean shortPost, boolean showTrending) {
        JsonObject reply = post.deepCopy();
        reply.remove("categories");
        if (shortPost) {
            reply.remove("content");
        }
        boolean trending = showTrending && post.has("trending") && post.get("trending").getAsBoolean();
        reply.addProperty("trending", trending);
        return reply;
    }
}
