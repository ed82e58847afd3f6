package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The member endpoints: accounts (register, login by phone and encoded password or by a
 * third-party id, password reset and change, user info), feedback, the user's comments, the
 * protocol page and the member web pages. Accounts are those of data/member-accounts.json plus
 * the ones posted (kind "account"); a posted account replaces a file account with the same uid.
 * Passwords are kept as the app's PasswordEncoder sends them (hex MD5).
 */
public class MemberRoutes {

    /** key the app signs the member page parameters (sid + uid) with */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static void register(final NewsServer s) {
        // api/login: mobile, password -> the account, or success false with the reason
        s.route("api/login", r -> {
            JsonObject a = find(s, "mobile", r.param("mobile"));
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (!a.get("password").getAsString().equals(r.param("password"))) {
                return fail("密码错误");
            }
            return account(a, "登录成功").toString();
        });
        // api/register: mobile, password, nickName -> the new account
        s.route("api/register", r -> {
            String mobile = r.param("mobile");
            if (empty(mobile) || empty(r.param("password"))) {
                return fail("手机号和密码不能为空");
            }
            if (find(s, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", nextUid(s));
            a.addProperty("mobile", mobile);
            a.addProperty("password", r.param("password"));
            a.addProperty("nickName", empty(r.param("nickName")) ? mobile : r.param("nickName"));
            a.addProperty("scores", 0);
            save(s, a);
            return account(a, "注册成功").toString();
        });
        // api/loginByOther: code (platform user id), uType, nickName, userPhoto -> the account;
        // the first login with an id creates it (firstRegister true)
        s.route("api/loginByOther", r -> {
            String code = r.param("code");
            if (empty(code) || empty(r.param("uType"))) {
                return fail("第三方账号信息不全");
            }
            String thirdId = r.param("uType") + ":" + code;
            JsonObject a = find(s, "thirdId", thirdId);
            boolean first = a == null;
            if (first) {
                a = new JsonObject();
                a.addProperty("uid", nextUid(s));
                a.addProperty("thirdId", thirdId);
                a.addProperty("nickName", empty(r.param("nickName")) ? code : r.param("nickName"));
                a.addProperty("userPhoto", r.param("userPhoto"));
                a.addProperty("scores", 0);
                save(s, a);
            }
            JsonObject out = account(a, "登录成功");
            out.addProperty("isThirdPartyLogin", true);
            out.addProperty("firstRegister", first);
            return out.toString();
        });
        // api/forgetPassword: phone, password -> success when the number has an account
        s.route("api/forgetPassword", r -> {
            JsonObject a = find(s, "mobile", r.param("phone"));
            if (a == null || empty(r.param("password"))) {
                return fail("该手机号未注册");
            }
            a.addProperty("password", r.param("password"));
            save(s, a);
            return result(true, "修改密码成功");
        });
        // api/changePassword: uid, oldPassword, newPassword
        s.route("api/changePassword", r -> {
            JsonObject a = find(s, "uid", r.param("uid"));
            if (a == null) {
                return fail("用户不存在");
            }
            if (!a.has("password") || !a.get("password").getAsString().equals(r.param("oldPassword"))) {
                return fail("旧密码错误");
            }
            a.addProperty("password", r.param("newPassword"));
            save(s, a);
            return result(true, "密码修改成功");
        });
        // api/getUserInfo: uid -> the account
        s.route("api/getUserInfo", r -> {
            JsonObject a = find(s, "uid", r.param("uid"));
            return a == null ? fail("用户不存在") : account(a, "").toString();
        });
        // api/modifyUserInfo: uid, nickName -> the changed account
        s.route("api/modifyUserInfo", r -> {
            JsonObject a = find(s, "uid", r.param("uid"));
            if (a == null) {
                return fail("用户不存在");
            }
            if (empty(r.param("nickName"))) {
                return fail("昵称不能为空");
            }
            a.addProperty("nickName", r.param("nickName"));
            save(s, a);
            return account(a, "修改成功").toString();
        });
        // api/feedBack: sid, content -> kept as a "feedback" record
        s.route("api/feedBack", r -> {
            if (empty(r.param("content"))) {
                return fail("反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("sid", r.param("sid"));
            f.addProperty("content", r.param("content"));
            s.data().records("feedback").add(f);
            return result(true, "提交成功");
        });
        // api/getMyComment: uid -> {"list": the user's comments, newest first}
        s.route("api/getMyComment", r -> {
            String uid = r.param("uid");
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonElement e : s.data().load("member-comments.json").getAsJsonArray()) {
                mine.add(e.getAsJsonObject());
            }
            mine.addAll(s.data().records("comment"));
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject c = mine.get(i);
                if (c.has("uid") && c.get("uid").getAsString().equals(uid)) {
                    list.add(c);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("list", list);
            return out.toString();
        });
        // protocol.html (the app asks for configUrl + "/protocol.html"): the user protocol
        s.route("protocol.html", r -> s.data().text("member-protocol.html"));
        // myactivity and my_ask?sid=&uid=&sign=: the user's activities and questions as a page
        s.route("myactivity", r -> page(s, r, "activities"));
        s.route("my_ask", r -> page(s, r, "asks"));
    }

    /** @return the account whose field equals value (posted ones first, newest first), or null */
    static JsonObject find(NewsServer s, String field, String value) throws Exception {
        if (empty(value)) {
            return null;
        }
        List<JsonObject> posted = s.data().records("account");
        synchronized (posted) {
            for (int i = posted.size() - 1; i >= 0; i--) {
                JsonObject a = posted.get(i);
                if (a.has(field) && a.get(field).getAsString().equals(value)) {
                    return a;
                }
            }
        }
        for (JsonElement e : s.data().load("member-accounts.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has(field) && a.get(field).getAsString().equals(value)
                    && findPosted(s, a.get("uid").getAsString()) == null) {
                return a.deepCopy();
            }
        }
        return null;
    }

    private static JsonObject findPosted(NewsServer s, String uid) {
        List<JsonObject> posted = s.data().records("account");
        synchronized (posted) {
            for (JsonObject a : posted) {
                if (a.get("uid").getAsString().equals(uid)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Keeps a new or changed account (a file account's changes become a posted copy). */
    private static void save(NewsServer s, JsonObject a) {
        if (findPosted(s, a.get("uid").getAsString()) == null) {
            s.data().records("account").add(a);
        }
    }

    private static int nextUid(NewsServer s) throws Exception {
        int max = 0;
        for (JsonElement e : s.data().load("member-accounts.json").getAsJsonArray()) {
            max = Math.max(max, e.getAsJsonObject().get("uid").getAsInt());
        }
        List<JsonObject> posted = s.data().records("account");
        synchronized (posted) {
            for (JsonObject a : posted) {
                max = Math.max(max, a.get("uid").getAsInt());
            }
        }
        return max + 1;
    }

    /** The account as the app's Account reads it (no password). */
    private static JsonObject account(JsonObject a, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("msg", msg);
        out.add("uid", a.get("uid"));
        out.addProperty("userID", a.get("uid").getAsString());
        out.add("nickName", a.get("nickName"));
        out.add("scores", a.get("scores"));
        if (a.has("inviteCode")) {
            out.add("inviteCode", a.get("inviteCode"));
        }
        return out;
    }

    private static String result(boolean success, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("msg", msg);
        return out.toString();
    }

    private static String fail(String msg) {
        return result(false, msg);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The member page of one list of data/member-pages.json, for a correctly signed uid. */
    private static String page(NewsServer s, Request r, String list) throws Exception {
        String sid = r.param("sid");
        String uid = r.param("uid");
        if (empty(sid) || empty(uid) || !sign(sid + uid).equals(r.param("sign"))) {
            throw new NewsServer.HttpError(403, "bad sign");
        }
        StringBuilder html = new StringBuilder("<html><body><ul>");
        for (JsonElement e : s.data().load("member-pages.json").getAsJsonObject().getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("uid").getAsString().equals(uid)) {
                html.append("<li>").append(item.get("title").getAsString()).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
