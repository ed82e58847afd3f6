/*
 * Binds five views from the fragment's layout into the matching fields of a HomeScoreMallFragment
 * target. The back button and the error layout also get debouncing click listeners that both
 * forward to target.onClick. unbind nulls all five fields so the target stops holding views.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class HomeScoreMallFragment$$ViewBinder<T extends HomeScoreMallFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from source, so
        // each of these ids must exist in the inflated layout; castView then converts the view to
        // the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.swiperefresh_webview, "field 'swipeRefreshWebview'");
        target.swipeRefreshWebview = finder.castView(view, R.id.swiperefresh_webview, "field 'swipeRefreshWebview'");
        view = (View) finder.findRequiredView(source, R.id.fl_home_webview, "field 'flHomeWebview'");
        target.flHomeWebview = finder.castView(view, R.id.fl_home_webview, "field 'flHomeWebview'");
        view = (View) finder.findRequiredView(source, R.id.avloadingprogressbar, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.avloadingprogressbar, "field 'proNewslist'");
        view = (View) finder.findRequiredView(source, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack' and method 'onClick'");
        target.imgbtnWebviewBack = finder.castView(view, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack'");
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
        // rapid double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Clears exactly the fields set in bind; the click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.swipeRefreshWebview = null;
        target.flHomeWebview = null;
        target.proNewslist = null;
        target.imgbtnWebviewBack = null;
        target.layoutError = null;
    }
}
