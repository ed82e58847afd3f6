package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The web pages of the app's web screens: the points mall (its login address for a user, its
 * signed pages, exchanges paid with the user's points), the "my points" and invite-code pages with
 * their links back to the app, the points rules, and the Youzan shop pages.
 * Data: data/web-mall.json; exchanges and bound invite codes are kept as records.
 */
public class WebRoutes {

    public static void register(final NewsServer s) {
        // api/getMallUrl (uid: none for a guest, redirect): the mall's login address for the user
        s.route("api/getMallUrl", r -> {
            String uid = r.param("uid");
            JsonObject answer = new JsonObject();
            if (uid != null && MemberRoutes.find(s, "uid", uid) == null) {
                answer.addProperty("success", false);
                answer.addProperty("msg", "用户不存在");
                return answer.toString();
            }
            String user = uid == null ? "not_login" : uid;
            String url = r.base + "mall?uid=" + user + "&sign=" + MemberRoutes.sign("mall" + user);
            String id = r.param("redirect") == null ? null : query(r.param("redirect"), "id");
            if (id != null) {
                url = r.base + "mall/item?id=" + id + "&uid=" + user + "&sign=" + MemberRoutes.sign("mall" + user);
            }
            answer.addProperty("success", true);
            answer.addProperty("url", url);
            return answer.toString();
        });
        // mall?uid=&sign=: the goods and the user's points; goods open in a new page (dbnewopen)
        s.route("mall", r -> {
            String uid = signedUser(r);
            StringBuilder html = page("积分商城");
            html.append(uid == null ? "<p><a id=\"login\" href=\"javascript:duiba_app.login()\">登录</a></p>"
                    : "<p id=\"credits\">我的积分：" + credits(s, uid) + "</p>");
            for (JsonElement e : s.data().load("web-mall.json").getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                html.append("<p><a href=\"").append(r.base).append("mall/item?id=").append(g.get("id"))
                        .append("&uid=").append(r.param("uid")).append("&sign=").append(r.param("sign"))
                        .append("&dbnewopen\">").append(g.get("name").getAsString()).append(" ")
                        .append(g.get("credits")).append("积分</a></p>");
            }
            return html.append("</body></html>").toString();
        });
        // mall/item?id=&uid=&sign=: one good; a guest is asked to log in
        s.route("mall/item", r -> {
            String uid = signedUser(r);
            JsonObject g = good(s, r.param("id"));
            StringBuilder html = page(g.get("name").getAsString());
            html.append("<p>").append(g.get("credits")).append("积分，库存").append(g.get("stock")).append("</p>");
            html.append(uid == null ? "<a id=\"exchange\" href=\"javascript:duiba_app.login()\">登录后兑换</a>"
                    : "<a id=\"exchange\" href=\"" + r.base + "mall/exchange?id=" + g.get("id") + "&uid=" + uid
                    + "&sign=" + r.param("sign") + "\">兑换</a>");
            return html.append("</body></html>").toString();
        });
        // mall/exchange?id=&uid=&sign=: pays the good with the user's points, shows its coupon code
        s.route("mall/exchange", r -> {
            String uid = signedUser(r);
            if (uid == null) {
                throw new NewsServer.HttpError(403, "login first");
            }
            JsonObject g = good(s, r.param("id"));
            int price = g.get("credits").getAsInt();
            List<JsonObject> exchanges = s.data().records("exchange");
            String code;
            int left;
            synchronized (exchanges) {
                int sold = 0;
                for (JsonObject x : exchanges) {
                    sold += x.get("id").getAsString().equals(g.get("id").getAsString()) ? 1 : 0;
                }
                if (sold >= g.get("stock").getAsInt()) {
                    return page("兑换失败").append("<p id=\"result\">已兑完</p></body></html>").toString();
                }
                if (credits(s, uid) < price) {
                    return page("兑换失败").append("<p id=\"result\">积分不足</p></body></html>").toString();
                }
                code = "DB" + uid + "-" + g.get("id") + "-" + (exchanges.size() + 1);
                JsonObject x = new JsonObject();
                x.addProperty("uid", uid);
                x.addProperty("id", g.get("id").getAsString());
                x.addProperty("credits", price);
                x.addProperty("code", code);
                exchanges.add(x);
                left = credits(s, uid);
            }
            return page("兑换成功").append("<p id=\"result\">券码：").append(code)
                    .append("</p><a href=\"javascript:duiba_app.copyCode('").append(code).append("')\">复制券码</a>")
                    .append("<a href=\"").append(r.base).append("mall?uid=").append(uid).append("&sign=")
                    .append(r.param("sign")).append("&dbbackrefresh\">返回商城</a>")
                    .append("<script>duiba_app.localRefresh('").append(left).append("')</script></body></html>")
                    .toString();
        });
        // myScore?uid=&sid=: the user's points, what earned them, links to the mall and the rules
        s.route("myScore", r -> {
            String uid = r.param("uid");
            if (uid == null || MemberRoutes.find(s, "uid", uid) == null) {
                throw new NewsServer.HttpError(404, "no user " + uid);
            }
            JsonObject names = s.data().load("web-mall.json").getAsJsonObject().getAsJsonObject("ruleNames");
            StringBuilder html = page("我的积分").append("<p id=\"credits\">").append(credits(s, uid)).append("</p><ul>");
            synchronized (s.data().records("behavior")) {
                for (JsonObject b : s.data().records("behavior")) {
                    if (uid.equals(b.get("uid").getAsString())) {
                        String type = b.get("type").getAsString();
                        html.append("<li>").append(names.has(type) ? names.get(type).getAsString() : type)
                                .append(" +").append(b.get("score")).append("</li>");
                    }
                }
            }
            return html.append("</ul><a href=\"").append(r.base).append("webjifen\">积分商城</a> <a href=\"")
                    .append(r.base).append("jifenrule\">积分规则</a></body></html>").toString();
        });
        // uc/ruleDefine?sc=: how many points each behaviour earns
        s.route("uc/ruleDefine", r -> {
            JsonObject names = s.data().load("web-mall.json").getAsJsonObject().getAsJsonObject("ruleNames");
            StringBuilder html = page("积分规则").append("<ul>");
            for (Map.Entry<String, JsonElement> e : s.data().load("points-rules.json").getAsJsonObject().entrySet()) {
                html.append("<li>").append(names.has(e.getKey()) ? names.get(e.getKey()).getAsString() : e.getKey())
                        .append("：").append(e.getValue()).append("积分</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        // invitecode?sid=&uid=&code=: the user's invite code, share links and the friend's-code form
        s.route("invitecode", r -> {
            JsonObject user = MemberRoutes.find(s, "uid", r.param("uid"));
            String code = user != null && user.has("inviteCode") ? user.get("inviteCode").getAsString() : "";
            int invited = 0;
            synchronized (s.data().records("invite")) {
                for (JsonObject i : s.data().records("invite")) {
                    invited += !code.isEmpty() && code.equals(i.get("code").getAsString()) ? 1 : 0;
                }
            }
            StringBuilder html = page("邀请好友").append("<p>我的邀请码：<b id=\"code\">").append(code)
                    .append("</b></p><p id=\"invited\">已邀请").append(invited).append("人</p>");
            for (int type = 1; type <= 5; type++) {
                html.append("<a href=\"").append(r.base).append("userShare?type=").append(type).append("&code=")
                        .append(code).append("\">分享").append(type).append("</a> ");
            }
            return html.append("<p><input id=\"friend\"/><a href=\"javascript:bind()\">填写好友邀请码</a></p>")
                    .append("<script>var uid='").append(user == null ? "" : user.get("uid").getAsString()).append("';")
                    .append("function userCodeFromClient(u,c){uid=u;if(c){document.getElementById('code').innerHTML=c}}")
                    .append("function postUserInfo(a){}")
                    .append("function bind(){var x=new XMLHttpRequest();x.open('GET','").append(r.base)
                    .append("api/bindInviteCode?uid='+uid+'&code='+document.getElementById('friend').value);")
                    .append("x.onload=function(){if(JSON.parse(x.responseText).success){location.href='")
                    .append(r.base).append("activateInvite'}};x.send()}")
                    .append("location.href='").append(r.base).append("checkUserLogin';</script></body></html>")
                    .toString();
        });
        // api/bindInviteCode?uid=&code=: the user was invited by the owner of code (once)
        s.route("api/bindInviteCode", r -> {
            String uid = r.param("uid");
            JsonObject owner = MemberRoutes.find(s, "inviteCode", r.param("code"));
            String msg = null;
            if (uid == null || MemberRoutes.find(s, "uid", uid) == null) {
                msg = "请先登录";
            } else if (owner == null) {
                msg = "邀请码不存在";
            } else if (owner.get("uid").getAsString().equals(uid)) {
                msg = "不能填写自己的邀请码";
            }
            List<JsonObject> invites = s.data().records("invite");
            synchronized (invites) {
                for (JsonObject i : invites) {
                    if (msg == null && i.get("uid").getAsString().equals(uid)) {
                        msg = "已填写过邀请码";
                    }
                }
                if (msg == null) {
                    JsonObject i = new JsonObject();
                    i.addProperty("uid", uid);
                    i.addProperty("code", r.param("code"));
                    invites.add(i);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", msg == null);
            answer.addProperty("msg", msg == null ? "邀请成功" : msg);
            return answer.toString();
        });
        // invitecode_share?code=&sid=: the page a shared invite code leads to
        s.route("invitecode_share", r -> {
            JsonObject owner = MemberRoutes.find(s, "inviteCode", r.param("code"));
            if (owner == null) {
                throw new NewsServer.HttpError(404, "no invite code " + r.param("code"));
            }
            return page("邀请你加入").append("<p>").append(owner.get("nickName").getAsString())
                    .append("邀请你加入，邀请码：").append(r.param("code")).append("</p></body></html>").toString();
        });
        // the Youzan shop (stand-in of h5.koudaitong.com): home page and goods pages, with the
        // YouzanBridge calls of the shop SDK (share, getUserInfo)
        s.route("koudaitong.com/v2/showcase/homepage", r -> {
            JsonObject shop = s.data().load("web-mall.json").getAsJsonObject().getAsJsonObject("shop");
            StringBuilder html = page(shop.get("title").getAsString());
            for (JsonElement e : shop.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                html.append("<p><a href=\"").append(r.base).append("koudaitong.com/v2/showcase/goods?id=")
                        .append(g.get("id")).append("\">").append(g.get("name").getAsString()).append(" ¥")
                        .append(g.get("price").getAsString()).append("</a></p>");
            }
            return html.append("</body></html>").toString();
        });
        s.route("koudaitong.com/v2/showcase/goods", r -> {
            JsonObject g = null;
            for (JsonElement e : s.data().load("web-mall.json").getAsJsonObject().getAsJsonObject("shop").getAsJsonArray("goods")) {
                g = e.getAsJsonObject().get("id").getAsString().equals(r.param("id")) ? e.getAsJsonObject() : g;
            }
            if (g == null) {
                throw new NewsServer.HttpError(404, "no goods " + r.param("id"));
            }
            String link = r.base + "koudaitong.com/v2/showcase/goods?id=" + g.get("id");
            return page(g.get("name").getAsString()).append("<p>¥").append(g.get("price").getAsString())
                    .append("</p><a href=\"javascript:YouzanBridge.share('").append(g.get("name").getAsString())
                    .append("','好物推荐：','").append(link).append("')\">分享</a>")
                    .append("<a href=\"javascript:YouzanBridge.getUserInfo()\">购买</a>")
                    .append("<script>window.onYouzanUser=function(id){document.title='user '+id}</script></body></html>")
                    .toString();
        });
    }

    /** The uid of a correctly signed mall address, null for a guest; 403 for a wrong sign. */
    private static String signedUser(Request r) throws Exception {
        String uid = r.param("uid");
        if (uid == null || !MemberRoutes.sign("mall" + uid).equals(r.param("sign"))) {
            throw new NewsServer.HttpError(403, "bad sign");
        }
        return "not_login".equals(uid) ? null : uid;
    }

    /** The user's points: the account's, plus what behaviours earned, less what exchanges spent. */
    static int credits(NewsServer s, String uid) throws Exception {
        JsonObject account = MemberRoutes.find(s, "uid", uid);
        int credits = account != null && account.has("scores") ? account.get("scores").getAsInt() : 0;
        credits += PointsRoutes.total(s, uid);
        synchronized (s.data().records("exchange")) {
            for (JsonObject x : s.data().records("exchange")) {
                credits -= uid.equals(x.get("uid").getAsString()) ? x.get("credits").getAsInt() : 0;
            }
        }
        return credits;
    }

    private static JsonObject good(NewsServer s, String id) throws Exception {
        for (JsonElement e : s.data().load("web-mall.json").getAsJsonObject().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new NewsServer.HttpError(404, "no goods " + id);
    }

    private static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
    }

    /** A parameter of the query of url, or null. */
    private static String query(String url, String name) throws Exception {
        int q = url.indexOf('?');
        for (String pair : q < 0 ? new String[0] : url.substring(q + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return java.net.URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return null;
    }
}
