package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The article detail endpoints: an article with its body (data/detail-bodies.json over the list
 * entry of data/*articles.json), its comments (data/detail-comments.json plus the posted ones, kind
 * "comment"), praise and share events (kind "event"), collect (kind "collect"), following the
 * author (kind "follow"), comment reports (kind "report"), and the link and ad pages.
 */
public class DetailRoutes {

    public static void register(final NewsServer s) {
        // api/getArticle?aid=: the article with content, author, images, related...; 404 if unknown
        s.route("api/getArticle", r -> shownArticle(s, r).toString());
        // api/getDiscussCount?id=: the number of comments (and replies) of the article
        s.route("api/getDiscussCount", r -> String.valueOf(comments(s, r.intParam("id", 0)).size()));
        // api/getComments?id=: {"list": comments on the article, newest first, each with its
        // replies in "topDiscuss" (oldest first) and its praise count}
        s.route("api/getComments", r -> commentList(s, r));
        // api/submitComment (POST parentID, id, content, userID, userName, sourceType, image...):
        // "true" when stored; "false" for empty or too long text, an unknown article or reply
        // target, or an article closed to comments
        s.route("api/submitComment", r -> submit(s, r));
        // api/event (POST id, type 0 article / 1 comment, eventType 2 article praise / 1 comment praise / 3 share / 0 read): "true"
        s.route("api/event", r -> {
            if (r.intParam("id", -1) < 0 || r.param("eventType") == null) {
                return "false";
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", r.intParam("id", -1));
            e.addProperty("type", r.intParam("type", 0));
            e.addProperty("eventType", r.intParam("eventType", 0));
            e.addProperty("userID", r.param("userID"));
            s.data().records("event").add(e);
            return "true";
        });
        // api/isCollect?userID=&id=: "true" when the user has the article collected
        s.route("api/isCollect", r -> String.valueOf(collected(s, r.param("userID"), r.intParam("id", 0))));
        // api/collect (POST userID, id, type 0 collect / 1 uncollect): "true"; "false" for a guest
        s.route("api/collect", r -> {
            String uid = r.param("userID");
            if (uid == null || uid.isEmpty() || uid.equals("0")) {
                return "false";
            }
            JsonObject c = new JsonObject();
            c.addProperty("userID", uid);
            c.addProperty("id", r.intParam("id", 0));
            c.addProperty("collected", r.intParam("type", 0) == 0);
            s.data().records("collect").add(c);
            return "true";
        });
        // api/checkFollow?userID=&authorID=: {"isFollow": bool}
        s.route("api/checkFollow", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("isFollow", following(s, r.param("userID"), r.param("authorID")));
            return out.toString();
        });
        // api/follow, api/unfollow (POST userID, authorID): {"success": "true"}; "false" without both
        s.route("api/follow", r -> follow(s, r, true));
        s.route("api/unfollow", r -> follow(s, r, false));
        // api/reportComment (POST id, reason): "true" for a known comment with a reason
        s.route("api/reportComment", r -> {
            if (r.param("reason") == null || find(allComments(s), r.intParam("id", 0)) == null) {
                return "false";
            }
            JsonObject rep = new JsonObject();
            rep.addProperty("id", r.intParam("id", 0));
            rep.addProperty("reason", r.param("reason"));
            s.data().records("report").add(rep);
            return "true";
        });
        // link_detail?aid= (link articles, type 4) and adv_detail?aid= (ads, type 8): their pages
        s.route("link_detail", r -> page(s, r, "4"));
        s.route("adv_detail", r -> page(s, r, "8"));
    }

    /** The article of parameter aid with its picture paths (also in the body) made full URLs. */
    private static JsonObject shownArticle(NewsServer s, Request r) throws IOException {
        JsonObject a = r.absolute(article(s, r.intParam("aid", 0))).getAsJsonObject();
        a.addProperty("content", a.get("content").getAsString().replace("src=\"files/", "src=\"" + r.base + "files/"));
        return a;
    }

    /** The list entry of article aid with its detail fields; 404 if unknown. */
    static JsonObject article(NewsServer s, int aid) throws IOException {
        JsonObject entry = null;
        for (JsonObject a : NewsRoutes.allArticles(s)) {
            if (a.get("fileID").getAsInt() == aid) {
                entry = a.deepCopy();
            }
        }
        if (entry == null) {
            throw new NewsServer.HttpError(404, "no article " + aid);
        }
        for (JsonElement e : s.data().load("detail-bodies.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("fileID").getAsInt() == aid) {
                for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    entry.add(f.getKey(), f.getValue());
                }
            }
        }
        if (!entry.has("content")) {
            entry.addProperty("content", "<p>" + (entry.has("abstract") ? entry.get("abstract").getAsString() : "") + "</p>");
        }
        if (!entry.has("images")) {
            JsonArray pics = new JsonArray();
            for (String key : new String[]{"pic1", "pic2", "pic3", "imgUrl"}) {
                if (entry.has(key)) {
                    JsonObject pic = new JsonObject();
                    pic.add("imageUrl", entry.get(key));
                    pics.add(pic);
                }
            }
            JsonObject images = new JsonObject();
            images.add("imagearray", pics);
            JsonArray list = new JsonArray();
            list.add(images);
            entry.add("images", list);
        }
        int praises = 0;
        for (JsonObject e : s.data().records("event")) {
            if (e.get("type").getAsInt() == 0 && e.get("eventType").getAsInt() == 2 && e.get("id").getAsInt() == aid) {
                praises++;
            }
        }
        int base = entry.has("countPraise") ? entry.get("countPraise").getAsInt() : 0;
        entry.addProperty("countPraise", base + praises);
        entry.addProperty("countDiscuss", String.valueOf(comments(s, aid).size()));
        return entry;
    }

    static List<JsonObject> allComments(NewsServer s) throws IOException {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : s.data().load("detail-comments.json").getAsJsonArray()) {
            all.add(e.getAsJsonObject());
        }
        synchronized (s.data().records("comment")) {
            for (JsonObject c : s.data().records("comment")) {
                if (c.has("parentID") && c.has("articleId")) {
                    all.add(c);
                }
            }
        }
        return all;
    }

    private static List<JsonObject> comments(NewsServer s, int articleId) throws IOException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : allComments(s)) {
            if (c.get("articleId").getAsInt() == articleId) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> comments, int id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    /** A comment as the app reads it: its praise count raised by the posted praises. */
    private static JsonObject shown(NewsServer s, Request r, JsonObject c) {
        JsonObject out = r.absolute(c).getAsJsonObject();
        int praises = 0;
        for (JsonObject e : s.data().records("event")) {
            if (e.get("type").getAsInt() == 1 && e.get("eventType").getAsInt() == 1 && e.get("id").getAsInt() == c.get("id").getAsInt()) {
                praises++;
            }
        }
        out.addProperty("countPraise", c.get("countPraise").getAsInt() + praises);
        out.addProperty("userID", c.get("uid").getAsString());
        return out;
    }

    private static String commentList(NewsServer s, Request r) throws IOException {
        List<JsonObject> all = comments(s, r.intParam("id", 0));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i);
            if (c.get("parentID").getAsInt() != 0) {
                continue;
            }
            JsonObject out = shown(s, r, c);
            JsonArray replies = new JsonArray();
            for (JsonObject reply : all) {
                if (reply.get("parentID").getAsInt() == c.get("id").getAsInt()) {
                    replies.add(shown(s, r, reply));
                }
            }
            if (replies.size() > 0) {
                out.add("topDiscuss", replies);
            }
            list.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer.toString();
    }

    private static synchronized String submit(NewsServer s, Request r) throws IOException {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        int aid = r.intParam("id", 0);
        int parentId = r.intParam("parentID", 0);
        if (content.isEmpty() || content.length() > 140) {
            return "false";
        }
        JsonObject article;
        try {
            article = article(s, aid);
        } catch (NewsServer.HttpError e) {
            return "false";
        }
        List<JsonObject> all = allComments(s);
        if ((article.has("discussClosed") && article.get("discussClosed").getAsInt() == 1)
                || (parentId != 0 && find(all, parentId) == null)) {
            return "false";
        }
        int id = 0;
        for (JsonObject c : all) {
            id = Math.max(id, c.get("id").getAsInt());
        }
        Date now = new Date();
        JsonObject c = new JsonObject();
        c.addProperty("id", id + 1);
        c.addProperty("articleId", aid);
        c.addProperty("articleTitle", article.get("title").getAsString());
        c.addProperty("parentID", parentId);
        c.addProperty("uid", r.param("userID") == null ? "0" : r.param("userID"));
        c.addProperty("userName", r.param("userName"));
        c.addProperty("content", content);
        c.addProperty("sourceType", r.param("sourceType"));
        c.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        c.addProperty("countPraise", 0);
        if (r.param("image") != null) {
            c.addProperty("imageName", r.param("imageName"));
            c.addProperty("imageSize", java.util.Base64.getDecoder().decode(r.param("image")).length);
        }
        s.data().records("comment").add(c);
        return "true";
    }

    private static boolean collected(NewsServer s, String uid, int id) {
        boolean collected = false;
        for (JsonObject c : s.data().records("collect")) {
            if (c.get("userID").getAsString().equals(uid) && c.get("id").getAsInt() == id) {
                collected = c.get("collected").getAsBoolean();
            }
        }
        return collected;
    }

    private static boolean following(NewsServer s, String uid, String authorId) {
        boolean follows = false;
        for (JsonObject f : s.data().records("follow")) {
            if (f.get("userID").getAsString().equals(uid) && f.get("authorID").getAsString().equals(authorId)) {
                follows = f.get("follows").getAsBoolean();
            }
        }
        return follows;
    }

    private static String follow(NewsServer s, Request r, boolean follows) {
        JsonObject out = new JsonObject();
        String uid = r.param("userID");
        String authorId = r.param("authorID");
        if (uid == null || uid.isEmpty() || authorId == null || authorId.isEmpty()) {
            out.addProperty("success", "false");
            return out.toString();
        }
        JsonObject f = new JsonObject();
        f.addProperty("userID", uid);
        f.addProperty("authorID", authorId);
        f.addProperty("follows", follows);
        s.data().records("follow").add(f);
        out.addProperty("success", "true");
        return out.toString();
    }

    /** The page of a link (type 4) or ad (type 8) article: its title, picture and text. */
    private static String page(NewsServer s, Request r, String type) throws IOException {
        JsonObject a = shownArticle(s, r);
        if (!type.equals(a.get("articleType").getAsString())) {
            throw new NewsServer.HttpError(404, "not a page of type " + type);
        }
        String img = a.has("imgUrl") ? a.get("imgUrl").getAsString() : a.has("pic1") ? a.get("pic1").getAsString() : null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                + "</title></head><body><h1>" + a.get("title").getAsString() + "</h1>"
                + (img == null ? "" : "<img src=\"" + img + "\"/>")
                + a.get("content").getAsString() + "</body></html>";
    }
}
