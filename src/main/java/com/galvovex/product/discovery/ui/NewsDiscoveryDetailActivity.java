/*
 * Shows one column's page, with its name and the titles of its articles. initParams reads the
 * extras into the two fields. initWidgets writes the column name into the page header. initData
 * requests the column's articles from getArticles, collects the title of each one, and sets a
 * simple text-row adapter on the ListView. getHomeTitle also returns the column name.
 */
package com.galvovex.product.discovery.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * A subscribable column's page: its name and the titles of its articles (api/getArticles).
 * Extras: thisAttID (the column id as text), columnName.
 */
public class NewsDiscoveryDetailActivity extends BaseActivity {

    private String columnId;
    private String columnName;

    @Override
    protected int getLayoutId() {
        return R.layout.othera_discovery_detail;
    }

    @Override
    protected void initParams(Bundle params) {
        columnId = params.getString("thisAttID");
        columnName = params.getString("columnName");
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.discovery_title)).setText(columnName);
    }

    @Override
    protected void initData() {
        final ListView list = (ListView) findViewById(R.id.discovery_list);
        // lastFileId=0 with count=20 asks only for the first page of at most 20 articles; this
        // activity requests no further pages.
        HttpClient.getInstance().request(readApp.apiUrl + "getArticles?cid=" + columnId + "&lastFileId=0&count=20&"
                + getString(R.string.sid), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArrayList<String> titles = new ArrayList<String>();
                JsonElement root = JsonParser.parseString(result);
                // An answer that is not a JSON object, or has no list member, gives an empty title
                // list, and the adapter is still set.
                JsonArray items = root.isJsonObject() ? root.getAsJsonObject().getAsJsonArray("list") : null;
                if (items != null) {
                    for (JsonElement e : items) {
                        // Items that are not objects, or whose title is missing or JSON null, are
                        // skipped, so there can be fewer rows than items. Example: items A, null
                        // title, and 3 give one row, A.
                        JsonElement title = e.isJsonObject() ? e.getAsJsonObject().get("title") : null;
                        if (title != null && !title.isJsonNull()) {
                            titles.add(title.getAsString());
                        }
                    }
                }
                // The adapter is given the activity as context and a plain one-line row per title.
                list.setAdapter(new ArrayAdapter<String>(NewsDiscoveryDetailActivity.this,
                        android.R.layout.simple_list_item_1, titles));
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return columnName;
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        // rightMoveEvent closes this page; leftMoveEvent does nothing here.
        finish();
    }
}
