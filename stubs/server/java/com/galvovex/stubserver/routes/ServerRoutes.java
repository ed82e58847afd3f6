package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;

/**
 * The server's base endpoints: site config, column tree, and the files (pictures) in data/files.
 */
public class ServerRoutes {

    public static void register(final NewsServer s) {
        // api/getConfig?sid=: the site config (data/server-config.json)
        s.route("api/getConfig", r -> r.absolute(s.data().load("server-config.json")).toString());
        // api/getColumns?cid=N: column N and its sub-columns, from every data/*columns.json
        s.route("api/getColumns", r -> columns(s, r));
        // files/<name>: data/files/<name>, e.g. column icons and article pictures; a picture size
        // suffix ("@!md", "@!lg43") after the name gets the same picture
        s.route("files/*", r -> {
            String name = r.path.substring("files/".length()).replaceFirst("@!.*$", "");
            r.contentType = URLConnection.guessContentTypeFromName(name);
            r.binary = s.data().bytes("files/" + name);
            return null;
        });
    }

    /** All columns of the data files, in file order. Each has columnID and parentID (0: a home column). */
    public static JsonArray allColumns(NewsServer s) throws IOException {
        JsonArray all = new JsonArray();
        for (String file : s.data().list("columns.json")) {
            all.addAll(s.data().load(file).getAsJsonArray());
        }
        return all;
    }

    private static String columns(NewsServer s, Request r) throws IOException {
        int cid = r.intParam("cid", 0);
        JsonArray all = allColumns(s);
        JsonObject parent = null;
        JsonArray children = new JsonArray();
        for (JsonElement e : all) {
            JsonObject column = e.getAsJsonObject();
            if (column.get("columnID").getAsInt() == cid) {
                parent = column;
            }
            if (column.has("parentID") && column.get("parentID").getAsInt() == cid) {
                children.add(withSubCount(column, all));
            }
        }
        if (parent == null && cid != 0) {
            throw new NewsServer.HttpError(404, "no column " + cid);
        }
        JsonObject answer = new JsonObject();
        answer.add("column", parent == null ? root() : withSubCount(parent, all));
        answer.add("columns", children);
        return r.absolute(answer).toString();
    }

    private static JsonObject withSubCount(JsonObject column, JsonArray all) {
        int id = column.get("columnID").getAsInt();
        int count = 0;
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("parentID") && c.get("parentID").getAsInt() == id) {
                count++;
            }
        }
        JsonObject copy = column.deepCopy();
        copy.addProperty("hasSubColumn", count);
        return copy;
    }

    private static JsonObject root() {
        JsonObject root = new JsonObject();
        root.addProperty("columnID", 0);
        root.addProperty("columnName", "首页");
        root.addProperty("fullColumn", "首页");
        return root;
    }
}
