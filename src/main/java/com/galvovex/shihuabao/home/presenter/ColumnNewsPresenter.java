/*
 * Builds getArticles addresses from the app's global address, post_sid, the column id, a cursor
 * (lastFileId, rowNumber) and PAGE_SIZE, requests them through HttpClient and parses each answer's
 * "list" into maps. A load with lastFileId 0 is the first page and replaces the view's data; any
 * other load appends to it. After each page the view learns whether more may follow and the fileID
 * to continue from, which it passes back to loadMore.
 */
package com.galvovex.shihuabao.home.presenter;

import android.content.Context;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.view.RefreshLoadListener;
import com.galvovex.shihuabao.welcome.presenter.BasePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one column's articles (getArticles) page by page for its list: start and refresh load the
 * first page, loadMore the page after a given article.
 */
public class ColumnNewsPresenter implements BasePresenter {
    /**
     * A page that comes back with fewer articles than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 20;

    private final Context context;
    private final RefreshLoadListener view;
    private final Column column;
    private final ReaderApplication application;

    public ColumnNewsPresenter(Context context, RefreshLoadListener view, Column column, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.application = application;
    }

    @Override
    public void start() {
        view.showLoading();
        // start and refresh both load the first page; they differ only in what the view shows
        // while loading.
        load(0, 0);
    }

    public void refresh() {
        view.setLoadState(true, false);
        load(0, 0);
    }

    /**
     * @param lastFileId the fileID of the last article shown; the page after it is loaded
     * @param rowNumber  how many articles are shown
     */
    public void loadMore(int lastFileId, int rowNumber) {
        load(lastFileId, rowNumber);
    }

    public String getArticlesUrl(int lastFileId, int rowNumber) {
        return application.getString(R.string.app_global_address) + "getArticles?sid="
                + application.getString(R.string.post_sid) + "&cid=" + column.getColumnId()
                + "&lastFileId=" + lastFileId + "&rowNumber=" + rowNumber + "&count=" + PAGE_SIZE;
    }

    private void load(final int lastFileId, int rowNumber) {
        // The cursor alone decides the first page: lastFileId 0 replaces the list whatever
        // rowNumber is.
        final boolean firstPage = lastFileId == 0;
        HttpClient.getInstance().request(getArticlesUrl(lastFileId, rowNumber), new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<HashMap<String, String>> articles;
                try {
                    // Malformed JSON, a non-object answer or a missing "list" throws here, and the
                    // answer is handled as a failure with the load-error text.
                    articles = parseArticles(result);
                } catch (RuntimeException e) {
                    onFail(context.getString(R.string.news_load_error));
                    return;
                }
                view.hideLoading();
                if (firstPage) {
                    view.setNewsData(articles);
                } else {
                    view.appendNewsData(articles);
                }
                // E.g. 20 articles ending at fileID "345" give setHasMoreData(true, 345); 7
                // articles give false. An empty page keeps the old cursor.
                int last = lastFileId;
                if (articles.size() > 0) {
                    last = Integer.parseInt(articles.get(articles.size() - 1).get("fileID"));
                }
                view.setHasMoreData(articles.size() >= PAGE_SIZE, last);
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                if (firstPage) {
                    // stops the refresh; the error layout shows when nothing is listed yet
                    view.setNewsData(new ArrayList<HashMap<String, String>>());
                } else {
                    // A failed further page stops loading more and keeps the cursor it was called
                    // with.
                    view.setHasMoreData(false, lastFileId);
                }
                view.showError(error);
            }
        });
    }

    /**
     * The "list" of an articles answer, each article as a map of its fields (values as text).
     */
    public static ArrayList<HashMap<String, String>> parseArticles(String json) {
        JsonArray list = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("list");
        ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
        for (JsonElement element : list) {
            HashMap<String, String> article = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                // JSON null becomes null, a primitive its text (number 12 becomes "12"), and an
                // object or array its JSON text.
                article.put(field.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            articles.add(article);
        }
        return articles;
    }
}
