package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live and special topic endpoints: a live item's detail and messages (data/live-details.json
 * over its list entry in data/*articles.json; reads counted from the posted "event" records with
 * eventType 0), and a special topic's sub-columns with their first articles.
 */
public class LiveRoutes {

    public static void register(final NewsServer s) {
        // api/getLiveDetail?aid=: {"main": {status, description, imageUrl, articleInfo, liveStream}}
        s.route("api/getLiveDetail", r -> detail(s, r));
        // api/getLiveMessages?aid=: {"list": the live's messages, newest first}
        s.route("api/getLiveMessages", r -> {
            JsonObject live = live(s, r.param("aid"));
            List<JsonObject> messages = new ArrayList<JsonObject>();
            for (JsonElement m : live.getAsJsonArray("messages")) {
                messages.add(m.getAsJsonObject());
            }
            Collections.sort(messages, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("time").getAsString().compareTo(a.get("time").getAsString());
                }
            });
            JsonArray list = new JsonArray();
            for (JsonObject m : messages) {
                list.add(r.absolute(m));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer.toString();
        });
        // api/getSpecialData?cid=&count=: {"parentColumn": column cid, "columnDataList":
        // [{"column": sub-column, "list": its first count articles, newest first}]}
        s.route("api/getSpecialData", r -> special(s, r));
    }

    private static JsonObject live(NewsServer s, String aid) throws IOException {
        JsonObject all = s.data().load("live-details.json").getAsJsonObject();
        if (aid == null || !all.has(aid)) {
            throw new NewsServer.HttpError(404, "unknown live " + aid);
        }
        return all.getAsJsonObject(aid);
    }

    private static String detail(NewsServer s, Request r) throws IOException {
        String aid = r.param("aid");
        JsonObject live = live(s, aid);
        JsonObject main = new JsonObject();
        main.addProperty("status", live.get("published").getAsBoolean() ? 1 : 0);
        main.addProperty("description", live.get("description").getAsString());
        if (live.has("imageUrl")) {
            main.addProperty("imageUrl", r.absolute(live.get("imageUrl").getAsString()));
        }
        String start = live.get("startTime").getAsString();
        String end = live.get("endTime").getAsString();
        for (JsonObject a : NewsRoutes.allArticles(s)) {
            if (a.get("fileID").getAsString().equals(aid)) {
                JsonObject info = new JsonObject();
                info.addProperty("title", a.get("title").getAsString());
                info.addProperty("countClick", a.get("countClick").getAsInt() + reads(s, aid));
                info.addProperty("countClickInit", live.get("countClickInit").getAsInt());
                info.addProperty("直播开始时间", start);
                info.addProperty("直播结束时间", end);
                main.add("articleInfo", info);
            }
        }
        if (live.has("stream")) {
            JsonObject stream = live.getAsJsonObject("stream");
            JsonObject out = new JsonObject();
            out.addProperty("disabled", stream.get("disabled").getAsBoolean());
            out.addProperty("playStatus", playStatus(start, end));
            out.addProperty("rtmpUrl", stream.get("rtmpUrl").getAsString());
            out.addProperty("playbackUrl", r.absolute(stream.get("playbackUrl").getAsString()));
            main.add("liveStream", out);
        }
        JsonObject answer = new JsonObject();
        answer.add("main", main);
        return answer.toString();
    }

    /** 1 before the start, 2 between start and end, 3 (replay) after the end. */
    static int playStatus(String start, String end) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        return now.compareTo(start) < 0 ? 1 : now.compareTo(end) < 0 ? 2 : 3;
    }

    /** The reads (eventType 0) posted for article aid. */
    private static int reads(NewsServer s, String aid) {
        int n = 0;
        for (JsonObject e : s.data().records("event")) {
            if (e.get("id").getAsString().equals(aid) && e.get("eventType").getAsInt() == 0) {
                n++;
            }
        }
        return n;
    }

    private static String special(NewsServer s, Request r) throws IOException {
        int cid = r.intParam("cid", -1);
        int count = r.intParam("count", 3);
        JsonObject parent = null;
        JsonArray data = new JsonArray();
        List<JsonObject> articles = NewsRoutes.allArticles(s);
        for (JsonElement e : ServerRoutes.allColumns(s)) {
            JsonObject column = e.getAsJsonObject();
            if (column.get("columnID").getAsInt() == cid) {
                parent = r.absolute(column).getAsJsonObject();
            } else if (column.has("parentID") && column.get("parentID").getAsInt() == cid) {
                JsonArray list = new JsonArray();
                for (JsonObject a : articles) {
                    if (a.get("columnID").getAsInt() == column.get("columnID").getAsInt() && list.size() < count) {
                        list.add(r.absolute(a));
                    }
                }
                JsonObject item = new JsonObject();
                item.add("column", column);
                item.add("list", list);
                data.add(item);
            }
        }
        if (parent == null) {
            throw new NewsServer.HttpError(404, "unknown column " + cid);
        }
        JsonObject answer = new JsonObject();
        answer.add("parentColumn", parent);
        answer.add("columnDataList", data);
        return answer.toString();
    }
}
