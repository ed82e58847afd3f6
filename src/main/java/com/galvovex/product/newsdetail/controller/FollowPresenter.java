/*
 * Talks to the server's checkFollow, follow and unfollow endpoints and reports to one attached
 * FollowView. follow and unfollow call the view's start method synchronously and then post params.
 * The reply is parsed into a flat string map and delivered through Answer, which also turns a
 * failed request into a success=false map. So every request made while a view is attached ends in
 * exactly one result call.
 */
package com.galvovex.product.newsdetail.controller;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.view.FollowView;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Following an article's author on the server: whether the reader follows them, follow and
 * unfollow. The answers are JSON objects such as {"success": "true"} or {"isFollow": true}.
 */
public class FollowPresenter {

    /**
     * Set by attachView; follow and unfollow use it without a null check, so attachView must come
     * first.
     */
    private FollowView view;

    public void attachView(FollowView view) {
        this.view = view;
    }

    /** params: userID, authorID; answers setFollowState, or clearFollowState when unknown. */
    public void checkFollow(String token, HashMap<String, String> params) {
        String url = ReaderApplication.getInstance().serverUrl + "checkFollow?userID=" + params.get("userID")
                + "&authorID=" + params.get("authorID");
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // An unreadable body parses to {success=false}, which has no isFollow, so it
                // clears the state.
                HashMap<String, String> answer = parse(result);
                if (view == null) {
                    return;
                }
                if (answer.containsKey("isFollow")) {
                    // Boolean.valueOf gives true only for "true" in any letter case, e.g. "1"
                    // gives false.
                    view.setFollowState(Boolean.valueOf(answer.get("isFollow")));
                } else {
                    view.clearFollowState();
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.clearFollowState();
                }
            }
        });
    }

    public void follow(String token, HashMap<String, String> params) {
        view.onFollowStart();
        HttpClient.getInstance().post(ReaderApplication.getInstance().serverUrl + "follow", params, new Answer() {
            @Override
            void deliver(HashMap<String, String> answer) {
                view.onFollowResult(answer);
            }
        });
    }

    public void unfollow(String token, HashMap<String, String> params) {
        view.onUnfollowStart();
        HttpClient.getInstance().post(ReaderApplication.getInstance().serverUrl + "unfollow", params, new Answer() {
            @Override
            void deliver(HashMap<String, String> answer) {
                view.onUnfollowResult(answer);
            }
        });
    }

    /** The JSON object's keys and values; {"success": "false"} when it is not one. */
    static HashMap<String, String> parse(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // toString flattens JSON values, so both true and "true" become "true", and a
                // nested object becomes its JSON text.
                map.put(key, object.get(key).toString());
            }
        } catch (JSONException | NullPointerException e) {
            // Catching NullPointerException covers the null body that Answer.onFail passes in.
            map.put("success", "false");
        }
        return map;
    }

    private abstract class Answer implements RequestCallback<String> {
        abstract void deliver(HashMap<String, String> answer);

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            // With no view attached the reply is dropped.
            if (view != null) {
                deliver(parse(result));
            }
        }

        @Override
        public void onFail(String error) {
            // A failed request becomes onSuccess(null), so the view gets {success=false} rather
            // than nothing.
            onSuccess(null);
        }
    }
}
