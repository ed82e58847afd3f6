/*
 * Fills the ten view fields of a ColumnViewHolder from its item view and clears them again. bind
 * looks up each id in source through the finder, casting where the field is declared narrower than
 * View, and unbind sets the same ten fields back to null so the holder stops referring to those
 * views.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.view.NewUIRoundImageView;

public class RecommendColumnAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendColumnAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; the last argument to findRequiredView names the field in the error
    // ButterKnife raises when an id is missing from source.
    View view;
    view = finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
    // castView converts the found view to the field's declared type, and uses the same field name
    // in its error if the view has another type.
    target.columnImage = finder.castView(view, R.id.column_iamge, "field 'columnImage'");
    view = finder.findRequiredView(source, R.id.addsubscribe_right_column, "field 'columnBg'");
    target.columnBg = finder.castView(view, R.id.addsubscribe_right_column, "field 'columnBg'");
    view = finder.findRequiredView(source, R.id.addsubscribe_right_column_image, "field 'imageViewlitter'");
    target.imageViewlitter = finder.castView(view, R.id.addsubscribe_right_column_image, "field 'imageViewlitter'");
    view = finder.findRequiredView(source, R.id.addsubscribe_right_column_name, "field 'columnNameTitle'");
    target.columnNameTitle = finder.castView(view, R.id.addsubscribe_right_column_name, "field 'columnNameTitle'");
    view = finder.findRequiredView(source, R.id.recommend_button_layout, "field 'recommend_button_layout'");
    // recommend_button_layout, progressBar and layout are declared as plain View, so the found
    // view is assigned without a cast.
    target.recommend_button_layout = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.img_state, "field 'img_state'");
    target.img_state = finder.castView(view, R.id.img_state, "field 'img_state'");
    view = finder.findRequiredView(source, R.id.column_info, "field 'columnInfo'");
    target.columnInfo = finder.castView(view, R.id.column_info, "field 'columnInfo'");
    view = finder.findRequiredView(source, R.id.rssCount, "field 'rssCount'");
    target.rssCount = finder.castView(view, R.id.rssCount, "field 'rssCount'");
    view = finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
    target.layout = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the holder keeps no references to the views once
    // unbound.
    target.columnImage = null;
    target.columnBg = null;
    target.imageViewlitter = null;
    target.columnNameTitle = null;
    target.recommend_button_layout = null;
    target.progressBar = null;
    target.img_state = null;
    target.columnInfo = null;
    target.rssCount = null;
    target.layout = null;
  }
}
