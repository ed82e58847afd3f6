/*
 * Builds the server addresses for a special topic and loads one of them, handing the answer to a
 * NewsSpecialView. loadSpecialData pulls the "parentColumn" and "columnDataList" parts out of the
 * JSON answer as texts, and the view turns them into objects. Every callback checks the view
 * first, so once detachView has run, answers are dropped.
 */
package com.galvovex.shihuabao.newsdetail.presenter;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.newsdetail.view.NewsSpecialView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * Loads a special topic: its column, its sub-columns and their articles.
 */
public class NewsSpecialPresenter {

    private NewsSpecialView view;

    public NewsSpecialPresenter(NewsSpecialView view) {
        this.view = view;
    }

    private String address() {
        return ReaderApplication.applicationContext.getString(R.string.app_global_address);
    }

    private String sid() {
        return ReaderApplication.applicationContext.getString(R.string.sid);
    }

    /** The topic column linkId with its sub-columns. */
    public String getColumnsUrl(String linkId) {
        // The sid resource is appended as it is after the "&", so it has to carry its own
        // parameter name.
        return address() + "getColumns?cid=" + linkId + "&" + sid();
    }

    /** The topic's sub-columns, each with its first count articles. */
    public String getSpecialDataUrl(String linkId, int count) {
        return address() + "getSpecialData?cid=" + linkId + "&count=" + count + "&" + sid();
    }

    /** The articles of column cid after lastFileId (0: the first page); rowNumber rows are shown. */
    public String getArticlesUrl(String cid, int lastFileId, int rowNumber) {
        // Example: cid "12", lastFileId 0 and rowNumber 20 give the address plus
        // "getArticles?cid=12&lastFileId=0&rowNumber=20&" followed by the sid text.
        return address() + "getArticles?cid=" + cid + "&lastFileId=" + lastFileId + "&rowNumber=" + rowNumber + "&" + sid();
    }

    /** Hands the view the topic's column and sub-columns; showFirst shows the loading mask meanwhile. */
    public void loadSpecialData(final boolean showFirst, String url) {
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
                // Without showFirst, the load runs behind the content already shown, with no
                // loading mask.
                if (showFirst && view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                HashMap<String, String> contents = new HashMap<String, String>();
                try {
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    // A missing key makes get return null, and calling toString on it throws. That
                    // case lands in the catch below, as does an answer that is not a JSON object.
                    contents.put("parentColumn", json.get("parentColumn").toString());
                    contents.put("columnDataList", json.get("columnDataList").toString());
                } catch (RuntimeException e) {
                    // hideLoading runs on every outcome, including when showFirst was false and no
                    // mask was shown.
                    view.hideLoading();
                    view.showError(result);
                    return;
                }
                view.hideLoading();
                view.getSpecialData(contents);
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showNetError();
                }
            }
        });
    }

    public void detachView() {
        // After this, callbacks of requests still running do nothing.
        view = null;
    }
}
