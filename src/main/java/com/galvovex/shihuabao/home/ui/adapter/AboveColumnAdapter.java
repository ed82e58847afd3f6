package com.galvovex.shihuabao.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The grid of selected sub-columns (the pager's pages, in order) in the column editor. The page
 * shown (currentIndex) is highlighted. In edit mode a tap moves a column to the unselected grid;
 * both lists are then cached for the parent column and the listener is told the pages changed.
 */
public class AboveColumnAdapter extends BaseAdapter {
    /** Index of the page shown in the pager. */
    public static int currentIndex = 0;
    /** The editor is in edit mode: taps remove columns. */
    public static boolean isEditMode = false;

    public interface OnColumnChangeListener {
        void setColumnsChanged(boolean columnsChanged);
    }

    private final Context context;
    private final int attId;
    private final OnColumnChangeListener listener;
    private ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    private ArrayList<NewColumn> unselectedColumns = new ArrayList<NewColumn>();
    private UnderColumnAdapter underAdapter;
    private GridView underGridView;
    private int dropPosition = -1;

    public AboveColumnAdapter(Context context, int attId, OnColumnChangeListener listener) {
        this.context = context;
        this.attId = attId;
        this.listener = listener;
    }

    public void setColumns(ArrayList<NewColumn> columns, ArrayList<NewColumn> unselectedColumns) {
        this.columns = columns;
        this.unselectedColumns = unselectedColumns;
        notifyDataSetChanged();
    }

    public void setUnderAdapter(UnderColumnAdapter underAdapter) {
        this.underAdapter = underAdapter;
    }

    public void setUnderGridView(GridView underGridView) {
        this.underGridView = underGridView;
    }

    /** The position a dragged column was dropped at: shown marked until the next drag. */
    public void setDropPosition(int dropPosition) {
        this.dropPosition = dropPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_column_grid_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_column_grid_name);
        name.setText(getItem(position).columnName);
        name.setTextColor(context.getResources().getColor(position == currentIndex
                ? R.color.colorPrimary : R.color.new_list_text_color_nomal));
        name.getPaint().setFakeBoldText(position == dropPosition);
        boolean removable = isEditMode && columns.size() > 1;
        convertView.findViewById(R.id.tv_column_grid_remove).setVisibility(removable ? View.VISIBLE : View.GONE);
        if (removable) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                }
            });
        } else {
            // taps reach the grid's own item click (switch to the page)
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    private void remove(int position) {
        unselectedColumns.add(columns.remove(position));
        if (position < currentIndex) {
            currentIndex--;
        } else if (currentIndex >= columns.size()) {
            currentIndex = columns.size() - 1;
        }
        notifyDataSetChanged();
        if (underAdapter != null) {
            underAdapter.notifyDataSetChanged();
        }
        if (underGridView != null) {
            underGridView.invalidateViews();
        }
        cache("cache_selected_columns_", columns);
        cache("cache_unselected_columns_", unselectedColumns);
        listener.setColumnsChanged(true);
    }

    private void cache(String key, ArrayList<NewColumn> list) {
        ColumnsResponse response = new ColumnsResponse();
        response.columns = new ArrayList<NewColumn>(list);
        CacheManager.get(context).put(key + attId, new Gson().toJson(response));
    }
}
