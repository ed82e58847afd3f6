package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The news lists: a column's articles page by page, and the article search. Articles come from
 * every data/*articles.json; each has fileID, columnID, title, articleType and the list fields
 * (pic1..3, imgUrl, publishTime "yyyy-MM-dd HH:mm:ss", countClick, tag, abstract...). Lists are
 * newest first (publishTime, then fileID).
 */
public class NewsRoutes {
    static final int PAGE = 20;

    public static void register(final NewsServer s) {
        // api/getArticles?cid=&lastFileId=&count=: the column's articles after lastFileId (0: from the top)
        s.route("api/getArticles", r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            int cid = r.intParam("cid", -1);
            for (JsonObject a : allArticles(s)) {
                if (a.get("columnID").getAsInt() == cid) {
                    list.add(a);
                }
            }
            return answer(r, after(list, r.intParam("lastFileId", 0)), 0, r.intParam("count", PAGE));
        });
        // api/searchNews?keyword=&cid=&start=&count=: articles whose title or abstract holds the
        // keyword (any case), in column cid (0: all columns)
        s.route("api/searchNews", r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase(Locale.ROOT);
            int cid = r.intParam("cid", 0);
            for (JsonObject a : allArticles(s)) {
                if (!keyword.isEmpty() && (cid == 0 || a.get("columnID").getAsInt() == cid)
                        && (text(a, "title").contains(keyword) || text(a, "abstract").contains(keyword))) {
                    list.add(a);
                }
            }
            return answer(r, list, r.intParam("start", 0), r.intParam("count", PAGE));
        });
    }

    /** Every article of the data files, newest first. */
    static List<JsonObject> allArticles(NewsServer s) throws IOException {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String file : s.data().list("articles.json")) {
            for (JsonElement e : s.data().load(file).getAsJsonArray()) {
                all.add(e.getAsJsonObject());
            }
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = text(b, "publishTime").compareTo(text(a, "publishTime"));
                return byTime != 0 ? byTime : b.get("fileID").getAsInt() - a.get("fileID").getAsInt();
            }
        });
        return all;
    }

    private static String text(JsonObject a, String field) {
        return a.has(field) && !a.get(field).isJsonNull() ? a.get(field).getAsString().toLowerCase(Locale.ROOT) : "";
    }

    /** The articles after the one with fileID lastFileId (all of them for 0, none for an unknown id). */
    private static List<JsonObject> after(List<JsonObject> list, int lastFileId) {
        if (lastFileId == 0) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("fileID").getAsInt() == lastFileId) {
                return list.subList(i + 1, list.size());
            }
        }
        return Collections.emptyList();
    }

    /** {"list": [count articles from start]}, picture paths as full URLs. */
    private static String answer(Request r, List<JsonObject> list, int start, int count) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < list.size() && page.size() < count; i++) {
            page.add(r.absolute(list.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        return answer.toString();
    }
}
