/*
 * Fetches the sub-columns of parent column attId and splits them into the pager's selected list
 * and an unselected list, both handed to the view. When a choice is cached, the split follows the
 * user's saved choice; otherwise it follows the server's isHide flag. If the request fails or its
 * body has no column list, the cached lists are shown instead, and an error appears only when no
 * choice is cached. For a Fragment view, answers that arrive after it has left its activity are
 * dropped.
 */
package com.galvovex.shihuabao.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.view.NewsColumnView;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.presenter.BasePresenter;
import com.galvovex.shihuabao.welcome.service.ColumnService;

import java.util.ArrayList;

/**
 * Loads the sub-columns of a parent column for its pager. Without a saved choice the shown
 * sub-columns are the server's visible ones and the hidden ones can be added; the user's choice
 * (cached per parent as "cache_selected_columns_" + id) keeps its order and leaves out the rest.
 */
public class NewsColumnPresenter implements BasePresenter {
    private final NewsColumnView view;
    private final int attId;
    private final CacheManager cache;

    public NewsColumnPresenter(Context context, NewsColumnView view, int attId, ReaderApplication application) {
        this.view = view;
        this.attId = attId;
        // One cache for the whole application; each entry's key is a prefix followed by attId.
        this.cache = CacheManager.get(application);
    }

    @Override
    public void start() {
        view.showLoading();
        ColumnService.getInstance().loadColumns("" + attId, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (viewGone()) {
                    return;
                }
                ColumnsResponse response = result == null ? null : ColumnsResponse.objectFromData(result);
                if (response == null || response.columns == null) {
                    // An unusable body takes the same cache fallback as a network failure, with
                    // the raw body as the error text.
                    onFail(result);
                    return;
                }
                view.hideLoading();
                // The fresh server list is merged with the saved choice, so saved columns the
                // server no longer sends leave the selection.
                showColumns(response.columns, cached("cache_selected_columns_"));
            }

            @Override
            public void onFail(String error) {
                if (viewGone()) {
                    return;
                }
                view.hideLoading();
                // Both lists are shown as cached; a missing unselected entry becomes an empty
                // list.
                ArrayList<NewColumn> selected = cached("cache_selected_columns_");
                if (selected != null) {
                    ArrayList<NewColumn> unselected = cached("cache_unselected_columns_");
                    view.onColumnsLoaded(selected);
                    view.setUnselectedColumns(unselected != null ? unselected : new ArrayList<NewColumn>());
                } else {
                    view.showError(error);
                }
            }
        });
    }

    /** The page may have been closed before the answer came. */
    private boolean viewGone() {
        // Views that aren't Fragments always count as present.
        return view instanceof Fragment && !((Fragment) view).isAdded();
    }

    private void showColumns(ArrayList<NewColumn> all, ArrayList<NewColumn> saved) {
        ArrayList<NewColumn> selected = new ArrayList<NewColumn>();
        ArrayList<NewColumn> unselected = new ArrayList<NewColumn>();
        // Example: for server columns A (id 1, isHide 0), B (2, 1) and C (3, 0) with saved [C, A],
        // selected is [C, A] and unselected [B]. With nothing saved, selected is [A, C] and
        // unselected [B].
        if (saved != null) {
            for (NewColumn choice : saved) {
                // The server's object for each saved id is used, in saved order; a saved id the
                // server didn't send is skipped.
                NewColumn column = find(all, choice.columnID);
                if (column != null) {
                    selected.add(column);
                }
            }
            // Every server column not picked into selected goes to unselected, whatever its isHide
            // flag.
            for (NewColumn column : all) {
                if (!selected.contains(column)) {
                    unselected.add(column);
                }
            }
        } else {
            for (NewColumn column : all) {
                (column.isHide == 0 ? selected : unselected).add(column);
            }
        }
        view.onColumnsLoaded(selected);
        view.setUnselectedColumns(unselected);
    }

    /**
     * Linear scan that returns the first column with the id, or null.
     */
    private static NewColumn find(ArrayList<NewColumn> columns, int columnId) {
        for (NewColumn column : columns) {
            if (column.columnID == columnId) {
                return column;
            }
        }
        return null;
    }

    /**
     * Reads prefix plus attId, for example "cache_selected_columns_7" for parent 7. Returns null
     * when nothing is cached or the JSON gives no response.
     */
    private ArrayList<NewColumn> cached(String key) {
        String json = cache.getAsString(key + attId);
        ColumnsResponse response = json == null ? null : ColumnsResponse.objectFromData(json);
        return response == null ? null : response.columns;
    }
}
