package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The e-paper endpoints: the papers, their issues with pages (page image, size, articles with
 * their areas on the page) from data/epaper-papers.json, the articles themselves in
 * data/epaper-articles.json (served by api/getArticle), and the users' read permissions. Nobody has
 * paid for a paper: permissions are only those kept as records "paperPermission" and
 * "paperFreeRead" (which only tests add).
 */
public class EpaperRoutes {

    public static void register(final NewsServer s) {
        // api/getPapers: {"papers": [{id, name, code}]}
        s.route("api/getPapers", r -> {
            JsonObject out = new JsonObject();
            out.add("papers", data(s).get("papers"));
            return out.toString();
        });
        // api/getPaperDates?paperId=: {"dates": [yyyyMMdd, newest first]}; 404 for an unknown paper
        s.route("api/getPaperDates", r -> {
            JsonArray dates = new JsonArray();
            for (JsonObject issue : issues(s, paper(s, r).get("id").getAsInt())) {
                dates.add(issue.get("date"));
            }
            JsonObject out = new JsonObject();
            out.add("dates", dates);
            return out.toString();
        });
        // api/getPaperLayouts?paperId=&date= (empty: the latest issue): {"date", "layouts": [pages]};
        // 404 for an unknown paper or date
        s.route("api/getPaperLayouts", r -> layouts(s, r));
        // api/getUserPaperPermission?userId=: {"permissions": [{paperCode, paperName, startDate,
        // endDate}], "freeReads": [{paperCode, year, date}]} of that user
        s.route("api/getUserPaperPermission", r -> {
            JsonObject out = new JsonObject();
            out.add("permissions", userRecords(s, "paperPermission", r.param("userId")));
            out.add("freeReads", userRecords(s, "paperFreeRead", r.param("userId")));
            return out.toString();
        });
        // epaper_detail?aid=: the e-paper article's page (the app's share address)
        s.route("epaper_detail", r -> {
            int aid = r.intParam("aid", 0);
            for (JsonElement i : data(s).getAsJsonArray("issues")) {
                for (JsonElement p : i.getAsJsonObject().getAsJsonArray("pages")) {
                    for (JsonElement a : p.getAsJsonObject().getAsJsonArray("articles")) {
                        if (a.getAsJsonObject().get("id").getAsInt() == aid) {
                            JsonObject article = DetailRoutes.article(s, a.getAsJsonObject().get("fileId").getAsInt());
                            return "<html><head><meta charset=\"utf-8\"><title>" + article.get("title").getAsString()
                                    + "</title></head><body><h1>" + article.get("title").getAsString() + "</h1>"
                                    + article.get("content").getAsString() + "</body></html>";
                        }
                    }
                }
            }
            throw new NewsServer.HttpError(404, "no e-paper article " + aid);
        });
    }

    private static JsonObject data(NewsServer s) throws IOException {
        return s.data().load("epaper-papers.json").getAsJsonObject();
    }

    private static JsonObject paper(NewsServer s, Request r) throws IOException {
        for (JsonElement p : data(s).getAsJsonArray("papers")) {
            if (String.valueOf(p.getAsJsonObject().get("id").getAsInt()).equals(r.param("paperId"))) {
                return p.getAsJsonObject();
            }
        }
        throw new NewsServer.HttpError(404, "no paper " + r.param("paperId"));
    }

    /** The issues of paper paperId, newest first. */
    private static List<JsonObject> issues(NewsServer s, int paperId) throws IOException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement i : data(s).getAsJsonArray("issues")) {
            if (i.getAsJsonObject().get("paperId").getAsInt() == paperId) {
                list.add(i.getAsJsonObject());
            }
        }
        Collections.sort(list, (a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return list;
    }

    private static String layouts(NewsServer s, Request r) throws IOException {
        List<JsonObject> issues = issues(s, paper(s, r).get("id").getAsInt());
        String date = r.param("date") == null ? "" : r.param("date");
        JsonObject issue = null;
        for (JsonObject i : issues) {
            if (date.isEmpty() ? issue == null : i.get("date").getAsString().equals(date)) {
                issue = i;
            }
        }
        if (issue == null) {
            throw new NewsServer.HttpError(404, "no issue " + date);
        }
        JsonArray layouts = new JsonArray();
        for (JsonElement e : issue.getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject();
            JsonObject layout = new JsonObject();
            layout.add("name", page.get("name"));
            layout.addProperty("picUrl", r.absolute(page.get("picUrl").getAsString()));
            layout.add("width", page.get("width"));
            layout.add("height", page.get("height"));
            JsonArray list = new JsonArray();
            for (JsonElement a : page.getAsJsonArray("articles")) {
                list.add(article(s, r, a.getAsJsonObject()));
            }
            layout.add("list", list);
            layouts.add(layout);
        }
        JsonObject out = new JsonObject();
        out.add("date", issue.get("date"));
        out.add("layouts", layouts);
        return out.toString();
    }

    /** A page's article as the app reads it: its area, and title etc. from its news article. */
    private static JsonObject article(NewsServer s, Request r, JsonObject onPage) throws IOException {
        int fileId = onPage.get("fileId").getAsInt();
        JsonObject news = DetailRoutes.article(s, fileId);
        JsonObject a = new JsonObject();
        a.add("id", onPage.get("id"));
        a.addProperty("fileId", String.valueOf(fileId));
        a.add("title", news.get("title"));
        a.add("articleType", news.get("articleType"));
        a.add("version", onPage.get("version"));
        a.add("mapping", onPage.get("mapping"));
        String content = r.absolute("api/getArticle?aid=" + fileId + "&source=3");
        a.addProperty("curl", content);
        a.addProperty("contentUrl", content);
        a.addProperty("shareUrl", r.absolute("epaper_detail?aid=" + onPage.get("id").getAsInt()));
        a.addProperty("pic0", news.has("pic1") ? r.absolute(news.get("pic1").getAsString()) : "");
        return a;
    }

    private static JsonArray userRecords(NewsServer s, String kind, String userId) {
        JsonArray list = new JsonArray();
        synchronized (s.data().records(kind)) {
            for (JsonObject rec : s.data().records(kind)) {
                if (rec.has("userId") && rec.get("userId").getAsString().equals(userId)) {
                    list.add(rec);
                }
            }
        }
        return list;
    }
}
