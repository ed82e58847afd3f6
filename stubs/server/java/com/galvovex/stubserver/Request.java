package com.galvovex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server: its path (no leading slash, no query) and its parameters (query
 * string and form body merged).
 */
public class Request {

    public final String path;
    public final String method;
    /** the raw body text ("" for none) */
    public final String body;
    /** "http://host:port/" as the client addressed the server */
    public final String base;
    /** answer content type a handler may set (null: JSON, or HTML when the body starts with '<') */
    public String contentType;
    /** a binary answer a handler may set instead of returning text (e.g. a picture) */
    public byte[] binary;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    Request(HttpExchange exchange) throws IOException {
        String p = exchange.getRequestURI().getRawPath();
        path = URLDecoder.decode(p.startsWith("/") ? p.substring(1) : p, "UTF-8");
        method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + NewsServer.PORT) + "/";
        parse(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        body = buffer.toString("UTF-8");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    /** @return the parameter, or null */
    public String param(String name) {
        return params.get(name);
    }

    /** @return the parameter as a number, or fallback when it is missing or not a number */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** @return relative (a server path such as "files/a.png") as a full URL; full URLs stay as they are */
    public String absolute(String relative) {
        if (relative == null || relative.isEmpty() || relative.contains("://")) {
            return relative;
        }
        return base + (relative.startsWith("/") ? relative.substring(1) : relative);
    }

    /** @return a copy of json whose strings starting with "files/" are made full URLs on this server */
    public JsonElement absolute(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), absolute(e.getValue()));
            }
            return copy;
        }
        if (json.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : json.getAsJsonArray()) {
                copy.add(absolute(e));
            }
            return copy;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
                && json.getAsString().startsWith("files/")) {
            return new JsonPrimitive(absolute(json.getAsString()));
        }
        return json;
    }

    private void parse(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
