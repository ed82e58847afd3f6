/*
 * Keeps a per-column seen flag in the SharedPreferences file "columnRedDot", keyed "seen_" plus
 * the column id. shouldShowRedDot reads it and markSeen sets it, so the dot disappears for good
 * after the first open.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.bean.Column;

/**
 * 菜单栏目的红点：栏目在用户第一次打开之前显示红点，打开后记下，不再显示。
 * 夜间模式开关行（样式 315）不是可打开的栏目，没有红点。
 */
public class MultiChoiceHelper {
    private static final String PREFS = "columnRedDot";

    public static boolean shouldShowRedDot(Column column, ReaderApplication app) {
        // A missing flag reads as false, so a column shows its dot until markSeen runs for its id.
        return column != null && column.getColumnStyleIndex() != 315
                && !prefs(app).getBoolean(key(column), false);
    }

    /** 记下栏目已打开过 */
    public static void markSeen(Column column, ReaderApplication app) {
        prefs(app).edit().putBoolean(key(column), true).apply();
    }

    private static String key(Column column) {
        return "seen_" + column.getColumnId();
    }

    private static SharedPreferences prefs(ReaderApplication app) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
