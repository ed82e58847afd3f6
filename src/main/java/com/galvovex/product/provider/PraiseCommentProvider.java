package com.galvovex.product.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.comment.bean.Comment;
import com.google.gson.Gson;

/**
 * The comments praised on this device, each kept with the praise count it had after the praise.
 */
public class PraiseCommentProvider {

    private final SharedPreferences prefs;

    public PraiseCommentProvider(Context context) {
        prefs = context.getSharedPreferences("praised_comments", Context.MODE_PRIVATE);
    }

    /** The stored copy of a praised comment, or null when it was not praised here. */
    public Comment findComment(int id) {
        String json = prefs.getString(String.valueOf(id), null);
        return json == null ? null : new Gson().fromJson(json, Comment.class);
    }

    public void saveComment(Comment comment) {
        prefs.edit().putString(String.valueOf(comment.getId()), new Gson().toJson(comment)).apply();
    }
}
