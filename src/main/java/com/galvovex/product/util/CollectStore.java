package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shares made from the app, kept on the device per article with the column path they were
 * made from, for the usage report, and the column category the user chose last.
 */
public class CollectStore {

    private static CollectStore instance;
    private Context context;

    public static synchronized CollectStore getInstance(Context context) {
        if (instance == null) {
            instance = new CollectStore();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onShare(String newsId, String fullNodeName) {
        SharedPreferences prefs = context.getSharedPreferences("share_records", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(newsId, prefs.getInt(newsId, 0) + 1)
                .putString("node_" + newsId, fullNodeName)
                .apply();
    }

    public void saveColumnId(int columnId) {
        context.getSharedPreferences("share_records", Context.MODE_PRIVATE).edit()
                .putInt("column_id", columnId)
                .apply();
    }
}
