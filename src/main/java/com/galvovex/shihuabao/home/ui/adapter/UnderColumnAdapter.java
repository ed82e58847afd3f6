/*
 * Feeds a grid from a list of NewColumn entries and shows each name behind a plus sign. offset
 * decides whether the first entry is skipped. getCount and getItem both apply it, so grid
 * positions map onto list indices one past the placeholder.
 */
package com.galvovex.shihuabao.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.bean.NewColumn;

import java.util.ArrayList;

/**
 * The grid of sub-columns the user can add (under the selected ones). A leading entry with
 * columnID -1 is a placeholder and is not shown when others follow it.
 */
public class UnderColumnAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<NewColumn> columns = new ArrayList<NewColumn>();

    public UnderColumnAdapter(Context context) {
        this.context = context;
    }

    public void setColumns(ArrayList<NewColumn> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    /**
     * The placeholder is skipped only when at least one entry follows it. A list of size 1 holding
     * just the -1 entry gives offset 0 and count 1. A list of size 3 with -1 first gives offset 1
     * and count 2.
     */
    private int offset() {
        return columns.size() > 1 && columns.get(0).columnID == -1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return columns.size() - offset();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position + offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_column_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_column_grid_name)).setText("+ " + getItem(position).columnName);
        return convertView;
    }
}
