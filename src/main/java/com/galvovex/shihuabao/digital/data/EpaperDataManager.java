/*
 * Builds request URLs for the paper list, an issue's page layouts and a paper's issue dates, and
 * sends them through the shared HttpClient. It then parses the answer text before handing it to
 * the caller's typed callback on the main thread. Each wrapper forwards onStart, and maps
 * unparsable or empty answers and network errors alike to onFail(null), so callers receive no
 * error text. Only loadPapers keeps state: a successful, non-empty paper list replaces the kept
 * response, while a failed load leaves the earlier one in place.
 */
package com.galvovex.shihuabao.digital.data;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.shihuabao.digital.epaperhistory.bean.EPaperResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the e-papers, an issue's pages and a paper's past issue dates from the news server. The
 * paper list is kept once loaded: the e-paper screens start from its first paper.
 */
public class EpaperDataManager {
    private static EpaperDataManager instance;
    /**
     * Assigned only in loadPapers' success branch, which runs on the main thread.
     */
    private EPaperResponse paperResponse;

    public static synchronized EpaperDataManager getInstance() {
        if (instance == null) {
            instance = new EpaperDataManager();
        }
        return instance;
    }

    /** @return the papers loaded last, or null before they have loaded */
    public EPaperResponse getPaperResponse() {
        return paperResponse;
    }

    private static String url(String api) {
        ReaderApplication app = ReaderApplication.getInstace();
        // Appends the sid string resource as a query parameter, choosing '?' or '&' by whether api
        // already has a query. For example, "getPapers" becomes serverUrl + "getPapers?" + sid,
        // and "getPaperDates?paperId=7" becomes serverUrl + "getPaperDates?paperId=7&" + sid.
        return app.serverUrl + api + (api.contains("?") ? "&" : "?") + app.getString(R.string.sid);
    }

    public void loadPapers(final RequestCallback<EPaperResponse> callback) {
        HttpClient.getInstance().request(url("getPapers"), new RequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                EPaperResponse response = EPaperResponse.objectFromData(result);
                // An answer without papers counts as a failure, so paperResponse is never set to
                // an empty list.
                if (response == null || response.papers == null || response.papers.isEmpty()) {
                    callback.onFail(null);
                } else {
                    paperResponse = response;
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(null);
            }
        });
    }

    /** Loads the pages of paper paperId's issue of date (yyyyMMdd; empty: the latest issue). */
    public void loadLayouts(String paperId, String date, final RequestCallback<EPaperLayoutResponse> callback) {
        // paperId and date are inserted into the query as given, and a null date becomes an empty
        // value.
        String api = "getPaperLayouts?paperId=" + paperId + "&date=" + (date == null ? "" : date);
        HttpClient.getInstance().request(url(api), new RequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                EPaperLayoutResponse response = EPaperLayoutResponse.objectFromData(result);
                // An empty layouts list still counts as success; only a missing one fails.
                if (response == null || response.layouts == null) {
                    callback.onFail(null);
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(null);
            }
        });
    }

    /** Loads the dates (yyyyMMdd, newest first) of paper paperId's issues. */
    public void loadDates(String paperId, final RequestCallback<List<String>> callback) {
        HttpClient.getInstance().request(url("getPaperDates?paperId=" + paperId), new RequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                String[] dates = null;
                try {
                    // The answer is parsed as a JSON object and its "dates" member is converted to
                    // a string array. Malformed JSON throws and is caught here, while a missing
                    // "dates" member yields null; both end in onFail.
                    dates = new Gson().fromJson(new Gson().fromJson(result, JsonObject.class).get("dates"), String[].class);
                } catch (RuntimeException e) {
                    // not a date list
                }
                if (dates == null) {
                    callback.onFail(null);
                } else {
                    // Copied into an ArrayList so the caller gets a modifiable list rather than
                    // the fixed-size view of the array.
                    callback.onSuccess(new ArrayList<String>(Arrays.asList(dates)));
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(null);
            }
        });
    }
}
