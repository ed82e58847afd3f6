package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the other version's member and topic screens: the replies to a user's comments and
 * the topic (question) page.
 */
public class OtherBRoutes {

    public static void register(final NewsServer s) {
        // api/getReplyToMe?uid=: {"list": the replies (data/otherb-replies.json) to the user's
        // comments (data/member-comments.json and the posted ones), newest first}
        s.route("api/getReplyToMe", r -> r.absolute(repliesTo(s, r.param("uid"))).toString());
        // qa_detail?id=: the topic page of data/otherb-topics.json
        s.route("qa_detail", r -> {
            for (JsonElement e : s.data().load("otherb-topics.json").getAsJsonArray()) {
                JsonObject topic = e.getAsJsonObject();
                if (topic.get("id").getAsString().equals(r.param("id"))) {
                    return "<html><body><h1>" + topic.get("title").getAsString() + "</h1><p>"
                            + topic.get("content").getAsString() + "</p></body></html>";
                }
            }
            throw new NewsServer.HttpError(404, "no topic " + r.param("id"));
        });
    }

    private static JsonObject repliesTo(NewsServer s, String uid) throws IOException {
        if (uid == null || uid.isEmpty()) {
            throw new NewsServer.HttpError(400, "missing uid");
        }
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonElement e : s.data().load("member-comments.json").getAsJsonArray()) {
            comments.add(e.getAsJsonObject());
        }
        comments.addAll(s.data().records("comment"));
        String nickName = uid;
        for (JsonElement e : s.data().load("member-accounts.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsString().equals(uid) && a.has("nickName")) {
                nickName = a.get("nickName").getAsString();
            }
        }
        JsonArray replies = s.data().load("otherb-replies.json").getAsJsonArray();
        JsonArray list = new JsonArray();
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject reply = replies.get(i).getAsJsonObject();
            JsonObject parent = find(comments, reply.get("parentID").getAsString());
            if (parent == null || !parent.has("uid") || !parent.get("uid").getAsString().equals(uid)) {
                continue;
            }
            JsonObject entry = reply.deepCopy();
            entry.addProperty("topic", parent.get("articleTitle").getAsString());
            entry.addProperty("articleID", parent.get("articleId").getAsInt());
            JsonObject info = new JsonObject();
            info.addProperty("parentUser", nickName);
            info.addProperty("parentContent", parent.get("content").getAsString());
            entry.add("info", info);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("list", list);
        return answer;
    }

    private static JsonObject find(List<JsonObject> comments, String id) {
        for (JsonObject c : comments) {
            if (c.has("id") && c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }
}
