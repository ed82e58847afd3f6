/*
 * Counts, per article, how often it was loaded, shared, collected and closed, in the private
 * preferences file article_behaviour. Each event method goes through record. record first stores
 * the column path under node_<newsId>, then adds one to the counter <action>_<newsId>. The single
 * instance is rebound to the latest caller's application context on every getInstance.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's behaviour on articles, kept on the device: the column path (full node name) each
 * article was opened from, and how often it was loaded, shared, collected and closed.
 */
public class FavoriteUtils {

    private static FavoriteUtils instance;
    private Context context;

    public static synchronized FavoriteUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteUtils();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("article_behaviour", Context.MODE_PRIVATE);
    }

    public void saveFullNodeName(String newsId, String fullNodeName) {
        // A null path leaves any earlier stored path in place.
        if (fullNodeName != null) {
            prefs().edit().putString("node_" + newsId, fullNodeName).apply();
        }
    }

    public void onPageLoaded(String newsId, String fullNodeName) {
        record("load", newsId, fullNodeName);
    }

    public void onShare(String newsId, String fullNodeName) {
        record("share", newsId, fullNodeName);
    }

    public void onCollect(String newsId, String fullNodeName) {
        record("collect", newsId, fullNodeName);
    }

    public void onPageClosed(String newsId, String fullNodeName) {
        record("close", newsId, fullNodeName);
    }

    private void record(String action, String newsId, String fullNodeName) {
        saveFullNodeName(newsId, fullNodeName);
        String key = action + "_" + newsId;
        // e.g. the first share of article 42 reads 0 and writes share_42 = 1; the next share makes
        // it 2.
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }
}
