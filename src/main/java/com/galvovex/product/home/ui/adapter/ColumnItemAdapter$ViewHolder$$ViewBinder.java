/*
 * Wires a ColumnItemAdapter.ViewHolder to the views of one inflated row and clears them again.
 * bind looks up each id through the Finder: left_item, left_my_comment_icon and left_item_split
 * are required and fail when absent. left_item_reddoc and wiperswitch are optional and may leave
 * their fields null, which is why the adapter null-checks redDoc and switchView. unbind sets all
 * five fields back to null.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class ColumnItemAdapter$ViewHolder$$ViewBinder<T extends ColumnItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_item, "field 'leftItem'");
    target.leftItem = finder.castView(view, R.id.left_item, "field 'leftItem'");
    view = finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    target.leftMyCommentIcon = finder.castView(view, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    view = finder.findOptionalView(source, R.id.left_item_reddoc, null);
    target.redDoc = view;
    view = finder.findOptionalView(source, R.id.wiperswitch, null);
    target.switchView = finder.castView(view, R.id.wiperswitch, "field 'switchView'");
    view = finder.findRequiredView(source, R.id.left_item_split, "field 'split'");
    target.split = view;
  }

  @Override public void unbind(T target) {
    target.leftItem = null;
    target.leftMyCommentIcon = null;
    target.redDoc = null;
    target.switchView = null;
    target.split = null;
  }
}
