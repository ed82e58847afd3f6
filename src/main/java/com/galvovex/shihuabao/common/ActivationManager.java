/*
 * Reports point-earning user actions and score queries to the server and turns each answer into a
 * sticky ScoreEvent on EventBus. Every public method ends in one of two requests:
 * commitUserBehavior posts uid, type and siteId to "userBehavior", and refreshScore sends uid and
 * siteId to "userScore". The other methods only forward, onLogin with type "2". Both requests
 * share ScoreCallback, which reads the answer and logs what it cannot parse.
 */
package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.util.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's points: reports the behaviours that earn points (register "1", login "2", read "5",
 * ...) to the server and posts the new score as a {@link MessageEvent.ScoreEvent}.
 */
public class ActivationManager {

    private static final String TAG = "ActivationManager";
    private static ActivationManager instance;

    public static synchronized ActivationManager getInstance() {
        if (instance == null) {
            instance = new ActivationManager();
        }
        return instance;
    }

    /** Reports a behaviour of the user; the answer carries the points added and the new total. */
    public void commitUserBehavior(String type, String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("siteId", String.valueOf(ReaderApplication.siteId));
        HttpClient.getInstance().post(ReaderApplication.getInstace().serverUrl + "userBehavior", params, new ScoreCallback());
    }

    public void reportBehavior(String type, String uid) {
        commitUserBehavior(type, uid);
    }

    public void activate(String type, String uid) {
        commitUserBehavior(type, uid);
    }

    public void onLogin(String uid) {
        commitUserBehavior("2", uid);
    }

    public void onThirdPartyLogin(String type, String uid) {
        commitUserBehavior(type, uid);
    }

    /** Loads the user's current total. */
    public void refreshScore(String uid) {
        HttpClient.getInstance().request(ReaderApplication.getInstace().serverUrl + "userScore?uid=" + uid
                + "&siteId=" + ReaderApplication.siteId, new ScoreCallback());
    }

    public void activate(String uid) {
        refreshScore(uid);
    }

    private static class ScoreCallback implements RequestCallback<String> {
        @Override
        public void onSuccess(String result) {
            try {
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                // Missing fields take defaults: {"addScore":5,"totalScore":120} gives
                // ScoreEvent(5, 120), {"addScore":5} gives (5, -1), and {"totalScore":120} gives
                // (0, 120).
                int add = json.has("addScore") ? json.get("addScore").getAsInt() : 0;
                int total = json.has("totalScore") ? json.get("totalScore").getAsInt() : -1;
                // The event is sticky, so a screen that subscribes later still receives the latest
                // score.
                EventBus.getDefault().postSticky(new MessageEvent.ScoreEvent(add, total));
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "score answer: " + result);
            }
        }

        @Override
        public void onFail(String error) {
            LogUtil.e(TAG, error);
        }
    }
}
