/*
 * Stores each praised comment as Gson JSON in private preferences under the key praise_<id>, so
 * getPraise returns the saved copy, or null for a comment never saved.
 */
package com.galvovex.product.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.comment.bean.Comment;
import com.google.gson.Gson;

/**
 * 本机点过赞的评论：点赞成功后保存评论（带点赞后的数），再显示时读回，用来显示已赞状态与数目。
 */
public class PraiseProvider {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PraiseProvider(Context context) {
        // The application context is used, so the store keeps no reference to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("comment_praise", Context.MODE_PRIVATE);
    }

    /** @return 点过赞时保存的评论，没点过时为 null */
    public Comment getPraise(int commentId) {
        String json = prefs.getString("praise_" + commentId, null);
        return json == null ? null : gson.fromJson(json, Comment.class);
    }

    public void savePraise(Comment comment) {
        prefs.edit().putString("praise_" + comment.getId(), gson.toJson(comment)).apply();
    }
}
