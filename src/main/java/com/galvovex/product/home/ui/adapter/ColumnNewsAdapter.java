/*
 * Lists a column's articles as rows of title, formatted publish time and an optional thumbnail
 * from pic1, marking the first columnTopNum rows as pinned. Rows are article maps keyed by field
 * name; setData swaps in a new list and column, and tapping a row opens that article through
 * ArticleJumper with the current column's id.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.util.DateUtils;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.common.ArticleJumper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 栏目稿件的普通列表：标题、发布时间、有图时右侧小图；前 columnTopNum 条标“置顶”。点一行打开其稿件。
 */
public class ColumnNewsAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<HashMap<String, String>> list;
    private Column column;
    private final int columnTopNum;

    public ColumnNewsAdapter(Context context, ArrayList<HashMap<String, String>> list, int parentColumnId,
                             String columnName, int columnTopNum, int topNum, int columnStyle, Column column) {
        this.context = context;
        this.list = list;
        this.columnTopNum = columnTopNum;
        this.column = column;
    }

    /**
     * Only swaps the references; the list view redraws once notifyDataSetChanged is called.
     */
    public void setData(ArrayList<HashMap<String, String>> list, Column column) {
        this.list = list;
        this.column = column;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: the layout is inflated only when no old view is given, and every
            // field below is set on each call so nothing from a previous row remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.column_news_item, parent, false);
        }
        final HashMap<String, String> news = list.get(position);
        // The listener is set again on each call so a recycled row opens its new article; the
        // article map is captured per call.
        convertView.setOnClickListener(v -> ArticleJumper.open(context, news, column.getColumnId()));
        ((TextView) convertView.findViewById(R.id.column_news_title)).setText(news.get("title"));
        ((TextView) convertView.findViewById(R.id.column_news_time)).setText(DateUtils.formatTime(news.get("publishTime")));
        // Positions below columnTopNum show the pinned mark; e.g. columnTopNum 2 marks rows 0 and
        // 1 only.
        convertView.findViewById(R.id.column_news_top).setVisibility(position < columnTopNum ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView) convertView.findViewById(R.id.column_news_image);
        String imgUrl = news.get("pic1");
        // Rows without pic1 hide the image; setting VISIBLE in the other branch matters because a
        // recycled row may have been hidden.
        if (TextUtils.isEmpty(imgUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // Glide shows the default image until the picture loads and center-crops it to the
            // view.
            Glide.with(context).load(imgUrl).placeholder(R.drawable.list_image_default).centerCrop().into(image);
        }
        return convertView;
    }
}
