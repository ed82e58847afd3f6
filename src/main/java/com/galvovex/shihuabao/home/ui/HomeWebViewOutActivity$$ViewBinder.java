/*
 * Connects HomeWebViewOutActivity's fields to the views in its inflated layout and sends taps on
 * the close image and the error layout to its onClick. bind looks up each view by id with
 * findRequiredView, casts it to the field's type and wires the click listeners. unbind clears the
 * same four fields, so after unbind the activity must not use them.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeWebViewOutActivity$$ViewBinder<T extends HomeWebViewOutActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This view is both assigned to a field and given a click listener, so it is looked up
        // once and kept in a local variable.
        View view = (View) finder.findRequiredView(source, R.id.img_right_submit, "field \'imgRightSubmit\' and method \'onClick\'");
        target.imgRightSubmit = (ImageView) finder.castView(view, R.id.img_right_submit, "field \'imgRightSubmit\'");
        // The debouncing listener collapses rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.flHomeWebviewActivity = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_home_webview_activity, "field \'flHomeWebviewActivity\'"), R.id.fl_home_webview_activity, "field \'flHomeWebviewActivity\'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.content_init_progressbar, "field \'contentInitProgressbar\'"), R.id.content_init_progressbar, "field \'contentInitProgressbar\'");
        // The error layout follows the same pattern: one lookup gives both the field and the
        // tap-to-retry listener.
        View view1 = (View) finder.findRequiredView(source, R.id.layout_error, "field \'layoutError\' and method \'onClick\'");
        target.layoutError = (LinearLayout) finder.castView(view1, R.id.layout_error, "field \'layoutError\'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // These four nulls mirror the four assignments in bind.
        target.imgRightSubmit = null;
        target.flHomeWebviewActivity = null;
        target.contentInitProgressbar = null;
        target.layoutError = null;
    }
}
