/*
 * Fills a drawer row's ViewHolder with its title text view and icon image view, found by id in the
 * row view and cast to the field types. unbind clears both fields so the holder no longer refers
 * to the row's views.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class NavigationDrawerFragment$ViewHolder$$ViewBinder<T extends NavigationDrawerFragment.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.leftItem = finder.castView(finder.findRequiredView(source, R.id.left_item, "field 'leftItem'"), R.id.left_item, "field 'leftItem'");
        target.leftMyCommentIcon = finder.castView(finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'"), R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    }

    @Override public void unbind(T target) {
        target.leftItem = null;
        target.leftMyCommentIcon = null;
    }
}
