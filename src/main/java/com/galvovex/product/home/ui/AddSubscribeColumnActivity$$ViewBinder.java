/*
 * Connects the activity's annotated fields to views in its layout and routes four buttons to its
 * OnClick handler. bind looks up each view by resource id through the finder, casts it to the
 * field's type and stores it on the target. For the back, search-icon, clear and search-page
 * buttons it also installs a debouncing click listener that passes the clicked view to
 * target.OnClick. unbind sets every field it assigned back to null so the activity stops holding
 * the views; it does not detach the click listeners.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

/**
 * The bound T lets one binder assign the package-private fields and call OnClick on
 * AddSubscribeColumnActivity or any subclass of it.
 */
public class AddSubscribeColumnActivity$$ViewBinder<T extends AddSubscribeColumnActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for the ids that need both a field and a click listener, so the listener
        // sits on the same instance that is stored in the field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_left, "field 'back' and method 'OnClick'");
        target.back = (FrameLayout) finder.castView(view, R.id.btn_left, "field 'back'");
        // DebouncingOnClickListener ignores a second click that arrives before it re-enables
        // itself, so a quick double tap runs OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The layouts, progress bars and lists from here on only get fields and no click binding;
        // the activity wires the left list's item clicks itself in initData.
        target.searchLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .addsubscribe_search, "field 'searchLayout'"), R.id.addsubscribe_search, "field 'searchLayout'");
        target.showDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .addsubscribe_data, "field 'showDataLayout'"), R.id.addsubscribe_data, "field 'showDataLayout'");

        target.searchShowData = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_show,
                "field 'searchShowData'"), R.id.search_show, "field 'searchShowData'");

        target.showDataProgress = (NfProgressBar) finder.castView((View) finder.findRequiredView(source, R.id
                .addsubscribe_progressbar, "field 'showDataProgress'"), R.id.addsubscribe_progressbar, "field 'showDataProgress'");
        target.leftListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id
                .addsubscribe_newslist1, "field 'leftListView'"), R.id.addsubscribe_newslist1, "field 'leftListView'");
        target.rightListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id
                .addsubscribe_newslist2, "field 'rightListView'"), R.id.addsubscribe_newslist2, "field 'rightListView'");
        target.rightProgressBar = (NfProgressBar) finder.castView((View) finder.findRequiredView(source, R.id
                .addsubscribe_right_progressbar, "field 'rightProgressBar'"), R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");

        //--搜索栏目
        target.etKeyWord = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_searchcolumn_keyword
                , "field 'etKeyWord'"), R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'searchImageView' " +
                "and method 'OnClick'");
        target.searchImageView = (ImageView) finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'searchImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'searchClear' and " +
                "method 'OnClick'");
        target.searchClear = (ImageView) finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'searchClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.searchListView = (ListViewOfNews) finder.castView((View) finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult
                , "field 'searchListView'"), R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
        target.llSearchNoResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_searchcolumn_no_result
                , "field 'llSearchNoResult'"), R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
        target.llSearchLoading = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask
                , "field 'llSearchLoading'"), R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
        // bt_searchcolumn_search opens the separate search screen in OnClick, while
        // bt_searchcolumn_searchbt runs the in-page search; both use the same forwarding listener
        // and OnClick tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.bt_searchcolumn_search, "field 'search' and method 'OnClick'");
        target.search = (ImageView) finder.castView(view, R.id.bt_searchcolumn_search, "field 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.searchLayout = null;
        target.showDataLayout = null;
        target.searchShowData = null;
        target.showDataProgress = null;
        target.leftListView = null;
        target.rightListView = null;
        target.rightProgressBar = null;
        target.etKeyWord = null;
        target.searchImageView = null;
        target.searchClear = null;
        target.searchListView = null;
        target.llSearchNoResult = null;
        target.llSearchLoading = null;
        target.search = null;
    }
}
