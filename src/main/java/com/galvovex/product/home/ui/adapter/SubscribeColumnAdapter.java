/*
 * Builds the subscription page from two sources. The app's subscribeColumn collection supplies the
 * columns and their order, and the map from setColumnArticles supplies each column's articles by
 * column id. Only columns that have a key in the map are counted and shown. Each row holds the
 * column name over one TextView per article title. Every count, item and view call rebuilds this
 * filtered list, so a change to either source shows on the next redraw.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The subscription page's content: one block per subscribed column that has articles, its name
 * over the titles of its latest articles.
 */
public class SubscribeColumnAdapter extends BaseAdapter {

    private final Context context;
    private final ReaderApplication app;
    /**
     * Starts empty, so the page shows no rows until setColumnArticles replaces the whole map.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    private ArrayList<InsertModuleBean> insertModules;

    /**
     * Only the context and the application are stored; the id and column arguments are not kept.
     */
    public SubscribeColumnAdapter(Context context, ReaderApplication app, int parentColumnId, Column column) {
        this.context = context;
        this.app = app;
    }

    public void setColumnArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        this.columnArticles = columnArticles;
    }

    public void setInsertModules(ArrayList<InsertModuleBean> insertModules) {
        this.insertModules = insertModules;
    }

    /** the subscribed columns that have articles, in subscription order */
    private List<Column> shown() {
        // For example, subscribed columns 3, 7 and 9, with articles for 9 and 3, give rows for 3
        // then 9.
        List<Column> shown = new ArrayList<Column>();
        for (Column column : app.subscribeColumn) {
            if (columnArticles.containsKey(column.getColumnId())) {
                shown.add(column);
            }
        }
        return shown;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated each time instead of reusing convertView, because the title
        // views added below would otherwise pile onto the previous column's titles.
        View view = View.inflate(context, R.layout.othera_subscribe_column_item, null);
        Column column = shown().get(position);
        ((TextView) view.findViewById(R.id.subscribe_column_name)).setText(column.getColumnName());
        LinearLayout articles = (LinearLayout) view.findViewById(R.id.subscribe_column_articles);
        // The key is present because shown() kept only mapped columns; an empty article list
        // leaves just the name.
        for (HashMap<String, String> article : columnArticles.get(column.getColumnId())) {
            TextView title = new TextView(context);
            title.setText(article.get("title"));
            articles.addView(title);
        }
        return view;
    }
}
