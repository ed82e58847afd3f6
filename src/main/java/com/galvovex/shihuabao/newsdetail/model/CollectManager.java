package com.galvovex.shihuabao.newsdetail.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.shihuabao.ReaderApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles collected on this device (title, image, id, article type), kept in the app's
 * preferences under the article id.
 */
public class CollectManager {

    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ReaderApplication.applicationContext.getSharedPreferences("collected_articles", Context.MODE_PRIVATE);
    }

    public boolean isCollected(String newsId) {
        return prefs().contains(newsId);
    }

    /** Saves the article in the collection; true when it is collected afterwards. */
    public boolean addCollect(String title, String imageUrl, String newsId, String articleType) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("title", title);
            entry.put("imageUrl", imageUrl);
            entry.put("id", newsId);
            entry.put("articleType", articleType);
        } catch (JSONException e) {
            return false;
        }
        return prefs().edit().putString(newsId, entry.toString()).commit();
    }

    /** Removes the article from the collection; true when it was collected. */
    public boolean removeCollect(String newsId) {
        if (!isCollected(newsId)) {
            return false;
        }
        return prefs().edit().remove(newsId).commit();
    }
}
