/*
 * Lists the columns found by a search, one row per Column with its name and description. Each row
 * shows either an add or a cancel button, depending on whether the app's subscribeColumn
 * collection contains that column. A click sets app.columnChanged and hands the column, plus the
 * user fields from setUserInfo, to the presenter's subscribeColumn or cancelSubscribe. The rows do
 * not change until the caller refreshes the data. setPresenter has to be called before any button
 * is tapped, and a subclass can hide both buttons by overriding showButtons.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.presenter.ColumnPresenter;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;

/**
 * Rows of found columns: name, description, and add or cancel by the app's subscribed columns;
 * the buttons go through the presenter, whose answer the screen shows.
 */
public class SearchResultAdapter extends BaseAdapter {

    protected final ReaderApplication app;
    protected final Context context;
    private ArrayList<Column> columns;
    private ColumnPresenter presenter;
    /**
     * These user values are sent as they are until setUserInfo replaces them.
     */
    private String userId = "0";
    private String nickname = "";
    private String deviceId = "";

    public SearchResultAdapter(ReaderApplication app, Context context, ArrayList<Column> columns) {
        this.app = app;
        this.context = context;
        this.columns = columns;
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    public void setPresenter(ColumnPresenter presenter) {
        this.presenter = presenter;
    }

    public void setUserInfo(String userId, String nickname, String deviceId) {
        this.userId = userId;
        this.nickname = nickname;
        this.deviceId = deviceId;
    }

    /** whether rows show the add / cancel buttons */
    protected boolean showButtons() {
        return true;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a position.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.addsubscribe_right, null);
        final Column column = columns.get(position);
        ((TextView) view.findViewById(R.id.addsubscribe_right_column_name)).setText(column.getColumnName());
        ((TextView) view.findViewById(R.id.addsubscribe_right_column_count)).setText(column.getDescription());
        ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
        ImageView cancel = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);
        // Checked through contains, which relies on Column's equals, and recomputed on every bind
        // so that a redraw after a subscribe flips the buttons.
        boolean subscribed = app.subscribeColumn.contains(column);
        // When showButtons is true, exactly one button shows: a subscribed column gets add GONE
        // and cancel VISIBLE. When it is false, both are GONE.
        add.setVisibility(showButtons() && !subscribed ? View.VISIBLE : View.GONE);
        cancel.setVisibility(showButtons() && subscribed ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind, so a recycled row acts on the column it currently
        // shows, held by the final local.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request goes out, whether or not the request later
                // succeeds.
                app.columnChanged = true;
                presenter.subscribeColumn(column, userId, nickname, deviceId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.columnChanged = true;
                // Unlike subscribe, cancel sends no nickname.
                presenter.cancelSubscribe(column, userId, deviceId);
            }
        });
        return view;
    }
}
