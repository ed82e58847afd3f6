package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.DataStore;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The home screen's endpoints: the article templates that DownTemplateService fetches at start.
 */
public class HomeRoutes {

    public static void register(final NewsServer s) {
        // api/getTemplates?sid=: every file of data/templates with its URL; the version is a digest
        // of the files, so it changes whenever a template changes
        s.route("api/getTemplates", r -> templates(s, r));
        // templates/<name>: the text of data/templates/<name>
        s.route("templates/*", r -> {
            r.contentType = "text/html; charset=utf-8";
            return s.data().text(r.path);
        });
    }

    private static String templates(NewsServer s, Request r) throws Exception {
        String[] names = new File(DataStore.DIR, "templates").list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        MessageDigest digest = MessageDigest.getInstance("MD5");
        JsonArray files = new JsonArray();
        for (String name : names) {
            digest.update(name.getBytes("UTF-8"));
            digest.update(s.data().bytes("templates/" + name));
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            file.addProperty("url", r.absolute("templates/" + name));
            files.add(file);
        }
        StringBuilder version = new StringBuilder();
        for (byte b : digest.digest()) {
            version.append(String.format("%02x", b));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("version", version.toString());
        answer.add("files", files);
        return answer.toString();
    }
}
