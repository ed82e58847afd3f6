package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.home.presenter.ColumnNewsPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared parsing of the article lists.
 */
public class AppConstants {

    /**
     * The articles of dataMap's "articles" (a JSON array text), each as a map of its fields, from
     * index fromIndex on; empty when the map has none.
     */
    public static ArrayList<HashMap<String, String>> parseArticles(HashMap<String, Object> dataMap, int fromIndex) {
        ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
        Object text = dataMap.get("articles");
        if (text == null) {
            return articles;
        }
        ArrayList<HashMap<String, String>> all = ColumnNewsPresenter.parseArticles("{\"list\":" + text + "}");
        for (int i = fromIndex; i < all.size(); i++) {
            articles.add(all.get(i));
        }
        return articles;
    }
}
