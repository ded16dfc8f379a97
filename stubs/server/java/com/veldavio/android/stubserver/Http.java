// Stand-in servers' shared HTTP plumbing (JDK com.sun.net.httpserver + Gson): query and form parsing, JSON replies.
package com.veldavio.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {
    private static final Gson GSON = new Gson();

    private Http() {
    }

    static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Route {
        void handle(HttpExchange exchange) throws IOException, Failure;
    }

    static HttpServer create(int port, final Map<String, Route> routes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(StubServers.host(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Route route = routes.get(exchange.getRequestURI().getPath());
                    if (route == null) {
                        throw new Failure(404, "no such path");
                    }
                    route.handle(exchange);
                } catch (Failure failure) {
                    sendStatus(exchange, failure.status, 0, failure.status, failure.getMessage());
                } catch (RuntimeException e) {
                    sendStatus(exchange, 500, 0, 500, String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server-" + port);
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        return server;
    }

    static void requireMethod(HttpExchange exchange, String method) throws Failure {
        if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
            throw new Failure(405, "use " + method);
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        return parsePairs(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parsePairs(new String(readBody(exchange), StandardCharsets.UTF_8));
    }

    static JsonObject jsonBody(HttpExchange exchange) throws IOException, Failure {
        try {
            JsonElement element = new JsonParser().parse(new String(readBody(exchange), StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                throw new Failure(400, "body must be a JSON object");
            }
            return element.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new Failure(400, "body is not JSON");
        }
    }

    static String required(Map<String, String> params, String name) throws Failure {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "missing " + name);
        }
        return value;
    }

    static int intParam(Map<String, String> params, String name, int fallback) throws Failure {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    static int requiredInt(Map<String, String> params, String name) throws Failure {
        required(params, name);
        return intParam(params, name, 0);
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendStatus(HttpExchange exchange, int httpStatus, int status, int code, String message)
            throws IOException {
        sendJson(exchange, httpStatus, statusBody(status, code, message));
    }

    static JsonObject statusBody(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("code", code);
        body.addProperty("message", message == null ? "" : message);
        return body;
    }

    static JsonElement readResource(String name) {
        InputStream in = Http.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalStateException("stub server data " + name + " is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> pairs = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(decode(key), decode(value));
        }
        return pairs;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
