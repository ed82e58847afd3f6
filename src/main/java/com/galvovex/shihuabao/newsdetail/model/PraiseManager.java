package com.galvovex.shihuabao.newsdetail.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.shihuabao.ReaderApplication;

/**
 * The articles praised on this device, kept in the app's preferences so an article is praised
 * once.
 */
public class PraiseManager {

    private static PraiseManager instance;

    public static synchronized PraiseManager getInstance() {
        if (instance == null) {
            instance = new PraiseManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ReaderApplication.applicationContext.getSharedPreferences("praised_articles", Context.MODE_PRIVATE);
    }

    public boolean isPraised(String newsId) {
        return prefs().getBoolean(newsId, false);
    }

    /** Records the praise of the article; true once it is recorded. */
    public boolean addPraise(String newsId) {
        return prefs().edit().putBoolean(newsId, true).commit();
    }
}
