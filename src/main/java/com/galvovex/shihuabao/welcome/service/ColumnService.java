/*
 * Builds the getColumns address from the app's string resources and hands it to the shared
 * HttpClient, which delivers the answer to the caller's callback. One lazily created instance
 * serves all callers.
 */
package com.galvovex.shihuabao.welcome.service;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

/**
 * Loads a column and its sub-columns (getColumns) from the news server; the answer text goes to
 * the callback (see ColumnsResponse).
 */
public class ColumnService {

    private static ColumnService instance;

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized ColumnService getInstance() {
        if (instance == null) {
            instance = new ColumnService();
        }
        return instance;
    }

    public static String getColumnsUrl(String parentColumnId) {
        ReaderApplication app = ReaderApplication.getInstace();
        // The parent id is appended as given, without encoding; for id 12 the address ends with
        // &cid=12.
        return app.getString(R.string.app_global_address) + "getColumns?sid="
                + app.getString(R.string.post_sid) + "&cid=" + parentColumnId;
    }

    public void loadColumns(String parentColumnId, RequestCallback<String> callback) {
        HttpClient.getInstance().request(getColumnsUrl(parentColumnId), callback);
    }
}
