// Stand-in for the comments API (the app's CommentsService): Facebook sign-in, profile, push registration, log out,
// comment pages, send, like and unlike. Users, comments and votes are kept in memory, starting from
// the comments in the data file comments.json (stubs/server/data). Replies carry the statuses and codes the app
// reads: status 1 done; code 12 duplicate comment, 17 already voted, 401 unknown token.
package com.veldavio.android.stubserver;

import com.facebook.login.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class CommentsServer {
    private static final String DATA_FILE = "comments.json";
    private static final int CODE_DUPLICATE = 12;
    private static final int CODE_ALREADY_VOTED = 17;
    private static final int CODE_UNKNOWN_TOKEN = 401;

    private static final class User {
        final int id;
        final String name;
        final String picture;
        final String token;

        User(int id, String name, String picture, String token) {
            this.id = id;
            this.name = name;
            this.picture = picture;
            this.token = token;
        }

        JsonObject toJson(boolean withToken) {
            JsonObject json = new JsonObject();
            if (withToken) {
                json.addProperty("token", token);
            }
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("picture", picture);
            return json;
        }
    }

    private final HttpServer server;
    private final Map<String, User> usersByFbToken = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Set<String> votes = new HashSet<>();
    private int nextUserId = 100;
    private int nextCommentId = 1;

    CommentsServer(int port) throws IOException {
        JsonObject data = Http.readResource(DATA_FILE).getAsJsonObject();
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            JsonObject seed = comment.getAsJsonObject();
            comments.add(seed);
            nextCommentId = Math.max(nextCommentId, seed.get("comment_id").getAsInt() + 1);
        }

        Map<String, Http.Route> routes = new HashMap<>();
        routes.put("/auth/facebook", this::signIn);
        routes.put("/profile", this::profile);
        routes.put("/push/register", this::registerPushes);
        routes.put("/logout", this::logOut);
        routes.put("/comments", this::comments);
        routes.put("/comments/send", this::send);
        routes.put("/comments/like", exchange -> vote(exchange, "positive"));
        routes.put("/comments/unlike", exchange -> vote(exchange, "negative"));
        server = Http.create(port, routes);
    }

    void start() {
        server.start();
    }

    private void signIn(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "POST");
        String fbToken = Http.form(exchange).get("fb_token");
        if (fbToken == null || fbToken.isEmpty()) {
            throw new Http.Failure(401, "no Facebook token");
        }
        User user;
        synchronized (this) {
            user = usersByFbToken.get(fbToken);
            if (user == null) {
                int id = nextUserId++;
                String name = fbToken.startsWith(LoginManager.TOKEN_PREFIX)
                        ? fbToken.substring(LoginManager.TOKEN_PREFIX.length()) : "user" + id;
                user = new User(id, name, "http://img.newsportal.example/avatars/" + id + ".png",
                        UUID.randomUUID().toString());
                usersByFbToken.put(fbToken, user);
                usersByToken.put(user.token, user);
            }
        }
        Http.sendJson(exchange, 200, user.toJson(true));
    }

    private void profile(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        User user = userOf(Http.query(exchange).get("token"));
        Http.sendJson(exchange, 200, user.toJson(false));
    }

    private void registerPushes(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "POST");
        userOf(Http.form(exchange).get("token"));
        Http.sendStatus(exchange, 200, 1, 0, "");
    }

    private void logOut(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "POST");
        Http.sendStatus(exchange, 200, 1, 0, "");
    }

    private void comments(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "GET");
        Map<String, String> query = Http.query(exchange);
        int postId = Http.requiredInt(query, "post_id");
        int lastId = Http.intParam(query, "last_id", 0);
        int limit = Http.intParam(query, "limit", 10);
        JsonArray page = new JsonArray();
        synchronized (this) {
            for (int i = comments.size() - 1; i >= 0 && page.size() < limit; i--) {
                JsonObject comment = comments.get(i);
                int id = comment.get("comment_id").getAsInt();
                if (comment.get("post_id").getAsInt() == postId && (lastId <= 0 || id < lastId)) {
                    page.add(comment.deepCopy());
                }
            }
        }
        Http.sendJson(exchange, 200, page);
    }

    private void send(HttpExchange exchange) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "POST");
        User user = userOf(Http.query(exchange).get("token"));
        JsonObject sent = Http.jsonBody(exchange);
        if (!sent.has("post_id") || !sent.has("content") || sent.get("content").isJsonNull()) {
            throw new Http.Failure(400, "post_id and content are required");
        }
        int postId = sent.get("post_id").getAsInt();
        String content = sent.get("content").getAsString().trim();
        if (content.isEmpty()) {
            throw new Http.Failure(400, "empty comment");
        }
        int recipientId = sent.has("recipient_comment_id") && !sent.get("recipient_comment_id").isJsonNull()
                ? sent.get("recipient_comment_id").getAsInt() : -1;

        JsonObject reply;
        synchronized (this) {
            for (JsonObject comment : comments) {
                if (comment.get("post_id").getAsInt() == postId && comment.get("author_id").getAsInt() == user.id
                        && comment.get("content").getAsString().equals(content)) {
                    Http.sendStatus(exchange, 200, 0, CODE_DUPLICATE, "duplicate comment");
                    return;
                }
            }
            JsonObject recipient = recipientId > 0 ? comment(recipientId) : null;
            int id = nextCommentId++;
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", id);
            comment.addProperty("post_id", postId);
            comment.addProperty("recipient_comment_id", recipient == null ? -1 : recipientId);
            if (recipient != null) {
                comment.addProperty("recipient_name", recipient.get("author_name").getAsString());
            }
            comment.addProperty("author_id", user.id);
            comment.addProperty("author_name", user.name);
            comment.addProperty("profile_photo", user.picture);
            comment.addProperty("content", content);
            comment.addProperty("date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            comment.addProperty("positive", 0);
            comment.addProperty("negative", 0);
            comments.add(comment);
            reply = Http.statusBody(1, 0, "");
            reply.addProperty("comment_id", id);
        }
        Http.sendJson(exchange, 200, reply);
    }

    private void vote(HttpExchange exchange, String counter) throws IOException, Http.Failure {
        Http.requireMethod(exchange, "POST");
        Map<String, String> form = Http.form(exchange);
        User user = userOf(form.get("token"));
        int commentId = Http.requiredInt(form, "comment_id");
        synchronized (this) {
            JsonObject comment = comment(commentId);
            if (comment == null) {
                throw new Http.Failure(404, "no comment " + commentId);
            }
            if (!votes.add(user.id + ":" + commentId)) {
                Http.sendStatus(exchange, 200, 0, CODE_ALREADY_VOTED, "already voted");
                return;
            }
            int count = comment.has(counter) ? comment.get(counter).getAsInt() : 0;
            comment.addProperty(counter, count + 1);
        }
        Http.sendStatus(exchange, 200, 1, 0, "");
    }

    private synchronized User userOf(String token) throws Http.Failure {
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            throw new Http.Failure(CODE_UNKNOWN_TOKEN, "unknown token");
        }
        return user;
    }

    private JsonObject comment(int commentId) {
        for (JsonObject comment : comments) {
            if (comment.get("comment_id").getAsInt() == commentId) {
                return comment;
            }
        }
        return null;
    }
}
