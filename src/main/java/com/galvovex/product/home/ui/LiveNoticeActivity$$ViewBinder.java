/*
 * Binds LiveNoticeActivity's back button, title and live notice list to its fields with
 * ButterKnife, and unbind nulls them again; taps on the back button reach the activity's onClick.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class LiveNoticeActivity$$ViewBinder<T extends LiveNoticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so each of
        // these ids must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
        // DebouncingOnClickListener filters rapid repeated taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_view_title, "field 'title'");
        target.title = finder.castView(view, R.id.title_view_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.lv_notice, "field 'liveListView'");
        target.liveListView = finder.castView(view, R.id.lv_notice, "field 'liveListView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the activity's references to these views.
        target.backBtn = null;
        target.title = null;
        target.liveListView = null;
    }
}
