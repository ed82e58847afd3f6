package com.galvovex.shihuabao.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which articles this device has read, so that a read is reported only once.
 */
public class ArticleReadChecker {

    private static final String PREFS = "read_articles";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads can be stored only where there is a context to store them in. */
    public static boolean isEnabled(Context context) {
        return context != null;
    }

    public static boolean isAvailable(Context context) {
        return isEnabled(context);
    }

    public static boolean shouldRecord(Context context) {
        return isEnabled(context);
    }

    public static boolean isRead(Context context, int articleId) {
        return prefs(context).getBoolean(String.valueOf(articleId), false);
    }

    public static void markRead(Context context, int articleId) {
        prefs(context).edit().putBoolean(String.valueOf(articleId), true).apply();
    }

    public static void recordRead(Context context, int articleId) {
        markRead(context, articleId);
    }
}
