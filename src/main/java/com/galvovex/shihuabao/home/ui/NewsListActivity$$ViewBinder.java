/*
 * Stores the activity's content FrameLayout, found by id in the source and cast, in
 * layout_newslist_content, and clears it again on unbind. A layout without that id makes bind
 * fail.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.layout_newslist_content = finder.castView(finder.findRequiredView(source, R.id.layout_newslist_content, "field 'layout_newslist_content'"), R.id.layout_newslist_content, "field 'layout_newslist_content'");
    }

    @Override public void unbind(T target) {
        target.layout_newslist_content = null;
    }
}
