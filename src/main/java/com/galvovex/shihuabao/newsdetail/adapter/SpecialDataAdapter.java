/*
 * Turns a list of special-topic responses into rows. Each row shows its sub-column name and one
 * clickable title per article, rebuilt on every getView. A tapped title starts the article screen
 * by class name and passes the article id taken from its fileID.
 */
package com.galvovex.shihuabao.newsdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.newsdetail.bean.NewsSpecialDataResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of a special topic: one per sub-column, its name over its articles' titles; a title
 * opens the article.
 */
public class SpecialDataAdapter extends BaseAdapter {

    /** The article screen (built with the detail screens). */
    static final String DETAIL_ACTIVITY = "com.galvovex.product.newsdetail.NewsDetailService$NewsDetailActivity";

    private final Activity activity;
    private final Context context;
    /**
     * Must not be null, because getCount reads its size. setData only swaps the reference; the
     * list shows the new data after notifyDataSetChanged.
     */
    private ArrayList<NewsSpecialDataResponse> data;

    public SpecialDataAdapter(Activity activity, Context context, ArrayList<NewsSpecialDataResponse> data) {
        this.activity = activity;
        this.context = context;
        this.data = data;
    }

    public void setData(ArrayList<NewsSpecialDataResponse> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.special_data_item, parent, false);
        }
        NewsSpecialDataResponse item = data.get(position);
        ((TextView) ButterKnife.findById(convertView, R.id.tv_special_data_column)).setText(item.getColumn().getColumnName());
        LinearLayout articles = ButterKnife.findById(convertView, R.id.ll_special_data_articles);
        // A recycled row still holds the previous item's titles, so they are removed before this
        // item's titles are added.
        articles.removeAllViews();
        for (final HashMap<String, String> article : item.getList()) {
            // Inflated against the container to get its layout parameters but not attached to it;
            // it is added below.
            TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.special_data_article_item, articles, false);
            title.setText(article.get("title"));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setClassName, with the activity as the package context, starts the screen
                    // named by the string without referring to its class.
                    Intent intent = new Intent().setClassName(activity, DETAIL_ACTIVITY);
                    // news_id is the parsed fileID; column_id and countPraise are both sent as 0.
                    intent.putExtra("news_id", Integer.parseInt(article.get("fileID")));
                    intent.putExtra("column_id", 0);
                    intent.putExtra("countPraise", 0);
                    activity.startActivity(intent);
                }
            });
            articles.addView(title);
        }
        return convertView;
    }
}
