/*
 * Drives the column subscription screens through optional views, each of which must be set before
 * the calls that use it. loadColumns(int), loadSubColumns and searchColumns fill the category
 * lists and search results; subscribeColumn and cancelSubscribe post to topicSub or
 * topicSubCancel, report to the ColumnListView and on success post a SubcibeDataRefreash event.
 * The page constructor ties the presenter to one column: loadHeader fetches that column's banner
 * articles, while loadColumns() fetches the user's subscribed columns, caches the answer, then
 * fetches three articles per column and reports once every request has completed.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.api.SubscribeParams;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.view.ColumnListView;
import com.galvovex.product.home.view.SearchResultView;
import com.galvovex.product.home.view.SubscribeView;
import com.galvovex.product.home.view.SubscribeView2;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Column subscription: the categories and their columns offered for subscription, the keyword
 * search, subscribe and cancel (topicSub / topicSubCancel), and for the subscription page the
 * user's subscribed columns with their articles and the banner of the page's column.
 */
public class ColumnPresenter {

    private final Context context;
    private final ReaderApplication app;
    /**
     * Each view is used without a null check, so the matching setter or the page constructor must
     * run before the methods that call it.
     */
    private SubscribeView subscribeView;
    private ColumnListView columnListView;
    private SearchResultView searchResultView;

    private SubscribeView2 pageView;
    private int columnId;
    private String cacheKey;
    /**
     * Stays "0" unless the page constructor sets it; it is sent as uid in the getMySubscribe
     * query.
     */
    private String memberUid = "0";
    /**
     * Set while loadColumns() runs and cleared only in finishColumns, after every per-column
     * request has completed.
     */
    private boolean loadingColumns;

    public ColumnPresenter(Context context, ReaderApplication app) {
        this.context = context;
        this.app = app;
    }

    /** For the subscription page of column columnId; starts loading its banner. */
    public ColumnPresenter(Context context, SubscribeView2 view, int columnId, String cacheKey, String memberUid,
            ReaderApplication app) {
        this(context, app);
        this.pageView = view;
        this.columnId = columnId;
        this.cacheKey = cacheKey;
        this.memberUid = memberUid;
        // The banner request starts during construction, so pageView must be able to take
        // showHeaderArticles as soon as the answer arrives.
        loadHeader(null);
    }

    public void setSubscribeView(SubscribeView view) {
        subscribeView = view;
    }

    public void setColumnListView(ColumnListView view) {
        columnListView = view;
    }

    public void setSearchResultView(SearchResultView view) {
        searchResultView = view;
    }

    /** The categories under parentId (-1: all of them) into the left list. */
    public void loadColumns(int parentId) {
        subscribeView.showMainLoading();
        // url puts siteID first, e.g. parentId 5 requests getSubscribeCates with "?siteID=" plus
        // the site id, then "&parentId=5".
        HttpClient.getInstance().request(url("getSubscribeCates", "parentId=" + parentId), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                subscribeView.showLeftColumns(parseColumns(result));
            }

            @Override
            public void onFail(String error) {
                // The left list still gets an empty list on failure, so the view leaves its
                // loading state.
                subscribeView.onWarnMessage(error);
                subscribeView.showLeftColumns(new ArrayList<Column>());
            }
        });
    }

    /** The columns of category cateId into the right list. */
    public void loadSubColumns(int cateId) {
        subscribeView.showRightLoading();
        HttpClient.getInstance().request(url("getSubscribeColumns", "cid=" + cateId), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                subscribeView.showRightColumns(parseColumns(result));
            }

            @Override
            public void onFail(String error) {
                subscribeView.onWarnMessage(error);
                subscribeView.showRightColumns(new ArrayList<Column>());
            }
        });
    }

    public void searchColumns(String keyword, int parentId) {
        searchResultView.onSearchStart();
        String query;
        try {
            // The keyword is URL-encoded as UTF-8 so spaces and Chinese text survive in the query;
            // e.g. "a b" becomes "a+b".
            query = "keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&parentId=" + parentId;
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        HttpClient.getInstance().request(url("searchSubscribeColumns", query), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                searchResultView.showSearchResults(parseColumns(result));
                // onSearchCompleted follows only a successful answer; onSearchFinish is left to
                // the request's onComplete callback.
                searchResultView.onSearchCompleted();
            }

            @Override
            public void onFail(String error) {
                searchResultView.onSearchError(error);
                searchResultView.showSearchResults(new ArrayList<Column>());
            }

            @Override
            public void onComplete() {
                searchResultView.onSearchFinish();
            }
        });
    }

    public void subscribeColumn(Column column, String uid, String nickName, String deviceId) {
        // Latitude, longitude and address are read from app.location at the moment of the call.
        Map<String, String> params = SubscribeParams.buildSubscribeParams(ReaderApplication.siteId + "",
                column.getColumnId(), String.valueOf(app.location.getLatitude()),
                String.valueOf(app.location.getLongitude()), app.location.getAddress(), uid, nickName, deviceId);
        // The action text "Add" or "Cancle" is passed back unchanged to onSubscribeResult so the
        // view can tell which request answered.
        send("topicSub", "Add", column, params);
    }

    public void cancelSubscribe(Column column, String uid, String deviceId) {
        send("topicSubCancel", "Cancle", column,
                SubscribeParams.buildUnsubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), uid, deviceId));
    }

    private void send(String endpoint, final String action, final Column column, Map<String, String> params) {
        HttpClient.getInstance().request(app.apiUrl + endpoint, params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HashMap<String, String> answer = parseAnswer(result);
                // Only a "success" of exactly "true" posts the refresh event; the view receives
                // the parsed answer either way, and null when the request itself fails.
                if ("true".equals(answer.get("success"))) {
                    EventBus.getDefault().post(new EventMessage.SubcibeDataRefreash());
                }
                columnListView.onSubscribeResult(action, column, answer);
            }

            @Override
            public void onFail(String error) {
                columnListView.onSubscribeResult(action, column, null);
            }
        });
    }

    /** The subscription page's subscribed columns and their articles. */
    public void loadColumns() {
        // A call made while a load is running is dropped, not queued.
        if (loadingColumns) {
            return;
        }
        loadingColumns = true;
        pageView.showProgress();
        String query = "uid=" + memberUid + "&deviceID=" + AppUtils.getSessionKey(context);
        HttpClient.getInstance().request(url("getMySubscribe", query), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The fresh answer is cached under cacheKey so a later failure can fall back to
                // it.
                CacheManager.getInstance(context).put(cacheKey, result);
                showSubscribed(parseColumns(result));
            }

            @Override
            public void onFail(String error) {
                pageView.showWarning(error);
                // On failure the cached answer is shown; if the cache holds nothing usable,
                // parseColumns returns an empty list and the page still goes through
                // finishColumns.
                showSubscribed(parseColumns(CacheManager.getInstance(context).getAsString(cacheKey)));
            }
        });
    }

    /** Loads the banner again, and with it (as the page redraws) the subscribed columns. */
    public void reloadColumns(boolean showProgress) {
        if (showProgress) {
            pageView.showProgress();
        }
        loadHeader(null);
    }

    public void refreshColumns(ListViewOfNews listView) {
        // listView receives onRefreshComplete from the banner request's onComplete callback.
        loadHeader(listView);
    }

    private void loadHeader(final ListViewOfNews listView) {
        // The banner is the first 20 articles of the page's own column, always requested from
        // lastFileId 0.
        HttpClient.getInstance().request(app.apiUrl + "getArticles?cid=" + columnId + "&lastFileId=0&count=20&sid="
                + ReaderApplication.siteId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pageView.showHeaderArticles(parseArticles(result));
            }

            @Override
            public void onFail(String error) {
                pageView.showWarning(error);
            }

            @Override
            public void onComplete() {
                // The constructor and reloadColumns pass null; only refreshColumns hands in a list
                // to notify.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    private void showSubscribed(final ArrayList<Column> columns) {
        // app.subscribeColumn is cleared and refilled in place, keeping the same list object, then
        // handed to the view to save.
        app.subscribeColumn.clear();
        app.subscribeColumn.addAll(columns);
        pageView.saveSubscribeColumns(app.subscribeColumn);
        final HashMap<Integer, ArrayList<HashMap<String, String>>> articles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
        // With no columns there is nothing to count down, so the page finishes at once; otherwise
        // loadingColumns would stay set.
        if (columns.isEmpty()) {
            finishColumns(articles);
            return;
        }
        // A one-element array lets the anonymous callbacks decrement a shared counter; e.g. 3
        // columns start it at 3 and the third onComplete calls finishColumns.
        final int[] pending = {columns.size()};
        for (final Column column : columns) {
            HttpClient.getInstance().request(app.apiUrl + "getArticles?cid=" + column.getColumnId()
                    + "&lastFileId=0&count=3&sid=" + ReaderApplication.siteId, new RequestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ArrayList<HashMap<String, String>> list = parseArticles(result);
                    if (!list.isEmpty()) {
                        // Columns whose preview is empty, unparsable or failed get no entry in the
                        // map.
                        articles.put(column.getColumnId(), list);
                    }
                }

                @Override
                public void onFail(String error) {
                }

                @Override
                public void onComplete() {
                    if (--pending[0] == 0) {
                        finishColumns(articles);
                    }
                }
            });
        }
    }

    private void finishColumns(HashMap<Integer, ArrayList<HashMap<String, String>>> articles) {
        // Clearing the flag here lets the next loadColumns() run.
        loadingColumns = false;
        pageView.setColumnArticles(articles);
        // The view always receives an empty list of insert modules from this presenter.
        pageView.showInsertModules(new ArrayList<InsertModuleBean>());
    }

    private String url(String endpoint, String query) {
        // E.g. endpoint "getSubscribeColumns" and query "cid=7" give apiUrl +
        // "getSubscribeColumns?siteID=" + siteId + "&cid=7".
        return app.apiUrl + endpoint + "?siteID=" + ReaderApplication.siteId + "&" + query;
    }

    /** @return the columns of an answer {"list": [...]}; none for an empty or broken answer */
    static ArrayList<Column> parseColumns(String json) {
        ArrayList<Column> columns = new ArrayList<Column>();
        if (json == null || json.isEmpty()) {
            return columns;
        }
        try {
            Gson gson = new Gson();
            // Each element of the "list" array becomes a Column through Gson; an answer that is
            // not an object or lacks the array throws and is caught below.
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("list")) {
                columns.add(gson.fromJson(e, Column.class));
            }
        } catch (RuntimeException e) {
            // Any parse error yields an empty list rather than the columns read so far.
            columns.clear();
        }
        return columns;
    }

    private static ArrayList<HashMap<String, String>> parseArticles(String json) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("list");
            for (JsonElement e : array) {
                HashMap<String, String> item = new HashMap<String, String>();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    // Only primitive fields are kept, as strings; nested objects, arrays and JSON
                    // nulls are dropped, so {"title":"x","fileID":5,"pics":[]} gives title "x" and
                    // fileID "5".
                    if (field.getValue().isJsonPrimitive()) {
                        item.put(field.getKey(), field.getValue().getAsString());
                    }
                }
                list.add(item);
            }
        } catch (RuntimeException e) {
            list.clear();
        }
        return list;
    }

    /** "true" / "false", or a JSON object whose keys are taken over */
    private static HashMap<String, String> parseAnswer(String s) {
        HashMap<String, String> result = new HashMap<String, String>();
        // A bare "true" or "false" body is put under the key success, so callers test one key for
        // both answer forms.
        if ("true".equals(s) || "false".equals(s)) {
            result.put("success", s);
            return result;
        }
        try {
            JSONObject json = new JSONObject(s);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values become their toString text, so a JSON true turns into "true" and passes
                // the success check in send.
                result.put(key, json.get(key).toString());
            }
        } catch (Exception e) {
            // An unparsable body gives an empty map, which send treats as not successful.
            result.clear();
        }
        return result;
    }
}
