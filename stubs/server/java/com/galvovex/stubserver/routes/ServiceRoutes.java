package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The tip-off (报料) endpoint: the app posts a tip, the server keeps it as a "baoliao" record. The
 * service and political columns are in data/service-columns.json (served by api/getColumns), their
 * articles in data/service-articles.json (api/getArticles).
 */
public class ServiceRoutes {
    /** the longest tip taken */
    static final int MAX_CONTENT = 1000;

    public static void register(final NewsServer s) {
        // api/postBaoliao: sid, columnId, content, phone, uid, userName -> {"success", "msg", "id"}
        s.route("api/postBaoliao", r -> postBaoliao(s, r));
    }

    private static String postBaoliao(NewsServer s, Request r) {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        String phone = r.param("phone") == null ? "" : r.param("phone").trim();
        if (content.isEmpty()) {
            return result(false, "报料内容不能为空", 0);
        }
        if (content.length() > MAX_CONTENT) {
            return result(false, "报料内容不能超过" + MAX_CONTENT + "字", 0);
        }
        if (!phone.isEmpty() && !phone.matches("[0-9+\\-]{5,20}")) {
            return result(false, "联系电话格式不正确", 0);
        }
        List<JsonObject> tips = s.data().records("baoliao");
        JsonObject tip = new JsonObject();
        synchronized (tips) {
            tip.addProperty("id", tips.size() + 1);
            tip.addProperty("sid", r.param("sid"));
            tip.addProperty("columnId", r.intParam("columnId", 0));
            tip.addProperty("content", content);
            tip.addProperty("phone", phone);
            tip.addProperty("uid", r.param("uid") == null ? "0" : r.param("uid"));
            tip.addProperty("userName", r.param("userName"));
            tip.addProperty("time", System.currentTimeMillis());
            tips.add(tip);
        }
        return result(true, "提交成功", tip.get("id").getAsInt());
    }

    private static String result(boolean success, String msg, int id) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("msg", msg);
        if (success) {
            out.addProperty("id", id);
        }
        return out.toString();
    }
}
