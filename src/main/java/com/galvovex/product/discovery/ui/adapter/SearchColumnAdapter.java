/*
 * Reuses SearchResultAdapter's column rows and makes its showButtons hook return a flag that the
 * screen sets.
 */
package com.galvovex.product.discovery.ui.adapter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.adapter.SearchResultAdapter;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;

/**
 * Found columns inside the add-subscription screen; the subscribe buttons show on request.
 */
public class SearchColumnAdapter extends SearchResultAdapter {

    /**
     * Defaults to false, so showButtons reports false until setShowButtons(true) is called.
     */
    private boolean showButtons;

    public SearchColumnAdapter(ReaderApplication app, Context context, ArrayList<Column> columns) {
        super(app, context, columns);
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

    @Override
    protected boolean showButtons() {
        return showButtons;
    }
}
