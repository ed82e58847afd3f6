/*
 * Turns the text of a special topic's sub-column array into one object per array element. For each
 * element, Gson reads its "column" object into a SubColumn, and the whole element's text goes to
 * ColumnNewsPresenter.parseArticles for its article maps.
 */
package com.galvovex.shihuabao.newsdetail.bean;

import com.galvovex.shihuabao.home.presenter.ColumnNewsPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One sub-column of a special topic with its first articles.
 */
public class NewsSpecialDataResponse {

    private SubColumn column;
    private ArrayList<HashMap<String, String>> list;

    public SubColumn getColumn() {
        return column;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }

    /** The sub-columns of a "columnDataList" JSON array text. */
    public static ArrayList<NewsSpecialDataResponse> arrayNewsSpecialDataResponseFromData(String str) {
        ArrayList<NewsSpecialDataResponse> items = new ArrayList<NewsSpecialDataResponse>();
        // Each element must be a JSON object. A text that is not an array makes getAsJsonArray
        // throw, and an empty array gives an empty list.
        for (JsonElement element : JsonParser.parseString(str).getAsJsonArray()) {
            NewsSpecialDataResponse item = new NewsSpecialDataResponse();
            // If the element has no "column" key, get returns null, Gson then gives null, and
            // column stays null.
            item.column = new Gson().fromJson(element.getAsJsonObject().get("column"), SubColumn.class);
            item.list = ColumnNewsPresenter.parseArticles(element.toString());
            items.add(item);
        }
        return items;
    }

    public static class SubColumn {
        private String columnName;

        public String getColumnName() {
            return columnName;
        }
    }
}
