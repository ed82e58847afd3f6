package com.galvovex.stubserver.routes;

import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The points of the users: behaviours earn the points that data/points-rules.json gives their
 * type; each behaviour is kept, and a user's total is the mall's count (WebRoutes.credits).
 */
public class PointsRoutes {

    public static void register(final NewsServer s) {
        // api/userBehavior (POST uid, type): records the behaviour, answers addScore and totalScore
        s.route("api/userBehavior", r -> {
            String uid = require(r, "uid");
            String type = require(r, "type");
            JsonObject rules = s.data().load("points-rules.json").getAsJsonObject();
            int add = rules.has(type) ? rules.get(type).getAsInt() : 0;
            JsonObject record = new JsonObject();
            record.addProperty("uid", uid);
            record.addProperty("type", type);
            record.addProperty("score", add);
            s.data().records("behavior").add(record);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("addScore", add);
            answer.addProperty("totalScore", WebRoutes.credits(s, uid));
            return answer.toString();
        });
        // api/userScore?uid=: the user's total
        s.route("api/userScore", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("totalScore", WebRoutes.credits(s, require(r, "uid")));
            return answer.toString();
        });
    }

    static int total(NewsServer s, String uid) throws IOException {
        int total = 0;
        synchronized (s.data().records("behavior")) {
            for (JsonElement e : s.data().records("behavior")) {
                JsonObject record = e.getAsJsonObject();
                if (uid.equals(record.get("uid").getAsString())) {
                    total += record.get("score").getAsInt();
                }
            }
        }
        return total;
    }

    private static String require(Request r, String name) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new NewsServer.HttpError(400, "missing " + name);
        }
        return value;
    }
}
