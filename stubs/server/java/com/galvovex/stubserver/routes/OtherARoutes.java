package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of the other version's campaign, column subscription and live notice screens, and of
 * its member task reports (points).
 */
public class OtherARoutes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static void register(final NewsServer s) {
        // api/activityDetail?fileId=: the campaign of data/othera-activities.json; participatorNum
        // counts the posted entries, statusIndex is its status now (0 not started, 1 running, 2 ended)
        s.route("api/activityDetail", r -> {
            JsonObject activity = activity(s, r.intParam("fileId", -1)).deepCopy();
            activity.addProperty("participatorNum", joined(s, activity));
            activity.addProperty("statusIndex", status(activity));
            return r.absolute(activity).toString();
        });
        // api/joinActivity (fileId, name, phone, userID, ...): "true", kept as a "join" record;
        // "false" for an unknown, not running or full campaign, a missing name or phone, a phone
        // already entered
        s.route("api/joinActivity", r -> {
            JsonObject activity = findActivity(s, r.intParam("fileId", -1));
            String name = r.param("name");
            String phone = r.param("phone");
            if (activity == null || status(activity) != 1 || empty(name) || empty(phone)
                    || joined(s, activity) >= Integer.parseInt(activity.get("targetNum").getAsString())) {
                return "false";
            }
            for (JsonObject join : s.data().records("join")) {
                if (join.get("fileId").getAsInt() == activity.get("fileId").getAsInt()
                        && join.get("phone").getAsString().equals(phone)) {
                    return "false";
                }
            }
            JsonObject join = new JsonObject();
            for (String key : r.params().keySet()) {
                join.addProperty(key, r.param(key));
            }
            join.addProperty("fileId", activity.get("fileId").getAsInt());
            s.data().records("join").add(join);
            return "true";
        });
        // api/getSubscribeCates?parentId=: {"list": the categories under parentId (-1: all)}
        s.route("api/getSubscribeCates", r -> {
            int parent = r.intParam("parentId", -1);
            JsonArray list = new JsonArray();
            for (JsonObject cate : cates(s)) {
                if (parent == -1 || cate.get("parentID").getAsInt() == parent) {
                    JsonObject c = new JsonObject();
                    c.add("columnId", cate.get("columnId"));
                    c.add("columnName", cate.get("columnName"));
                    list.add(c);
                }
            }
            return list(list);
        });
        // api/getSubscribeColumns?cid=: {"list": category cid's columns}, rssCount raised by the subscriptions
        s.route("api/getSubscribeColumns", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject cate : cates(s)) {
                if (cate.get("columnId").getAsInt() == r.intParam("cid", -1)) {
                    for (JsonElement c : cate.getAsJsonArray("columns")) {
                        list.add(withCount(s, r, c.getAsJsonObject()));
                    }
                }
            }
            return list(list);
        });
        // api/searchSubscribeColumns?keyword=&parentId=: {"list": columns (of the categories under
        // parentId, -1: all) whose name or description holds the keyword, any case}
        s.route("api/searchSubscribeColumns", r -> {
            String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase(Locale.ROOT);
            int parent = r.intParam("parentId", -1);
            JsonArray list = new JsonArray();
            for (JsonObject cate : cates(s)) {
                if (keyword.isEmpty() || (parent != -1 && cate.get("parentID").getAsInt() != parent)) {
                    continue;
                }
                for (JsonElement e : cate.getAsJsonArray("columns")) {
                    JsonObject c = e.getAsJsonObject();
                    String text = (c.get("columnName").getAsString() + " " + c.get("description").getAsString())
                            .toLowerCase(Locale.ROOT);
                    if (text.contains(keyword)) {
                        list.add(withCount(s, r, c));
                    }
                }
            }
            return list(list);
        });
        // api/topicSub (cid, uid, deviceID): "true", kept as a "subscribe" record of the user (the
        // device for uid 0); "false" for an unknown column, no user, or a column already subscribed
        s.route("api/topicSub", r -> {
            String user = user(r);
            JsonObject column = column(s, r.intParam("cid", -1));
            if (user == null || column == null || subscription(s, user, column) != null) {
                return "false";
            }
            JsonObject record = new JsonObject();
            record.addProperty("user", user);
            record.addProperty("cid", column.get("columnId").getAsInt());
            s.data().records("subscribe").add(record);
            return "true";
        });
        // api/topicSubCancel (cid, uid, deviceID): "true" when the subscription was there and is gone
        s.route("api/topicSubCancel", r -> {
            String user = user(r);
            JsonObject column = column(s, r.intParam("cid", -1));
            JsonObject record = user == null || column == null ? null : subscription(s, user, column);
            return String.valueOf(record != null && s.data().records("subscribe").remove(record));
        });
        // api/getMySubscribe?uid=&deviceID=: {"list": the user's subscribed columns, in subscription order}
        s.route("api/getMySubscribe", r -> {
            String user = user(r);
            JsonArray list = new JsonArray();
            for (JsonObject record : new ArrayList<JsonObject>(s.data().records("subscribe"))) {
                if (record.get("user").getAsString().equals(user)) {
                    list.add(withCount(s, r, column(s, record.get("cid").getAsInt())));
                }
            }
            return list(list);
        });
        // api/getLiveNotices?siteID=: {"list": the live broadcasts still to come, soonest first}
        s.route("api/getLiveNotices", r -> {
            String now = new SimpleDateFormat(TIME, Locale.ROOT).format(new Date());
            List<JsonObject> coming = new ArrayList<JsonObject>();
            for (JsonElement e : s.data().load("othera-livenotices.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("startTime").getAsString().compareTo(now) > 0) {
                    coming.add(e.getAsJsonObject());
                }
            }
            coming.sort(Comparator.comparing(o -> o.get("startTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject notice : coming) {
                list.add(r.absolute(notice));
            }
            return list(list);
        });
        // api/amuc/api/event/event1 (eType, member, time, sign = hex MD5 of "{eType=.., member=..,
        // time=..}"): {"result": [{"srname", "score"}]} the task's points (data/othera-tasks.json),
        // score -1 once the member reached the day's limit; kept as a "task" record; [] for an
        // unknown task; 403 for a wrong sign
        s.route("api/amuc/api/event/event1", r -> {
            String type = r.param("eType");
            String member = r.param("member");
            String signed = "{eType=" + type + ", member=" + member + ", time=" + r.param("time") + "}";
            if (empty(member) || !md5(signed).equals(r.param("sign"))) {
                throw new NewsServer.HttpError(403, "wrong sign");
            }
            JsonObject answer = new JsonObject();
            JsonArray result = new JsonArray();
            answer.add("result", result);
            JsonObject tasks = s.data().load("othera-tasks.json").getAsJsonObject();
            if (type == null || !tasks.has(type)) {
                return answer.toString();
            }
            JsonObject task = tasks.getAsJsonObject(type);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            int done = 0;
            for (JsonObject t : s.data().records("task")) {
                if (t.get("member").getAsString().equals(member) && t.get("eType").getAsString().equals(type)
                        && t.get("day").getAsString().equals(day)) {
                    done++;
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("member", member);
            record.addProperty("eType", type);
            record.addProperty("day", day);
            s.data().records("task").add(record);
            JsonObject reward = new JsonObject();
            reward.add("srname", task.get("srname"));
            reward.addProperty("score", done < task.get("daily").getAsInt() ? task.get("score").getAsInt() : -1);
            result.add(reward);
            return answer.toString();
        });
    }

    private static JsonObject findActivity(NewsServer s, int fileId) throws IOException {
        for (JsonElement e : s.data().load("othera-activities.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("fileId").getAsInt() == fileId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject activity(NewsServer s, int fileId) throws IOException {
        JsonObject activity = findActivity(s, fileId);
        if (activity == null) {
            throw new NewsServer.HttpError(404, "no campaign " + fileId);
        }
        return activity;
    }

    /** @return 0 not started, 1 running, 2 ended */
    private static int status(JsonObject activity) {
        String now = new SimpleDateFormat(TIME, Locale.ROOT).format(new Date());
        if (now.compareTo(activity.get("startTime").getAsString()) < 0) {
            return 0;
        }
        return now.compareTo(activity.get("endTime").getAsString()) > 0 ? 2 : 1;
    }

    private static int joined(NewsServer s, JsonObject activity) {
        int count = activity.get("participatorNum").getAsInt();
        for (JsonObject join : s.data().records("join")) {
            if (join.get("fileId").getAsInt() == activity.get("fileId").getAsInt()) {
                count++;
            }
        }
        return count;
    }

    private static List<JsonObject> cates(NewsServer s) throws IOException {
        List<JsonObject> cates = new ArrayList<JsonObject>();
        for (JsonElement e : s.data().load("othera-subscribe.json").getAsJsonObject().getAsJsonArray("cates")) {
            cates.add(e.getAsJsonObject());
        }
        return cates;
    }

    private static JsonObject column(NewsServer s, int cid) throws IOException {
        for (JsonObject cate : cates(s)) {
            for (JsonElement c : cate.getAsJsonArray("columns")) {
                if (c.getAsJsonObject().get("columnId").getAsInt() == cid) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject withCount(NewsServer s, Request r, JsonObject column) {
        JsonObject copy = r.absolute(column).getAsJsonObject();
        int count = column.get("rssCount").getAsInt();
        for (JsonObject record : s.data().records("subscribe")) {
            if (record.get("cid").getAsInt() == column.get("columnId").getAsInt()) {
                count++;
            }
        }
        copy.addProperty("rssCount", count);
        return copy;
    }

    /** @return "u:uid" for a member, "d:deviceID" for a guest (uid 0 or none), null without either */
    private static String user(Request r) {
        String uid = r.param("uid");
        if (!empty(uid) && !"0".equals(uid)) {
            return "u:" + uid;
        }
        return empty(r.param("deviceID")) ? null : "d:" + r.param("deviceID");
    }

    private static JsonObject subscription(NewsServer s, String user, JsonObject column) {
        for (JsonObject record : s.data().records("subscribe")) {
            if (record.get("user").getAsString().equals(user)
                    && record.get("cid").getAsInt() == column.get("columnId").getAsInt()) {
                return record;
            }
        }
        return null;
    }

    private static String list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
