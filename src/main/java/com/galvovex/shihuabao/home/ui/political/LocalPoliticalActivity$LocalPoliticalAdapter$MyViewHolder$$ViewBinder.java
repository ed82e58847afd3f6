/*
 * Fills the image and title fields of one political grid item's holder from its item view, and
 * clears them again in unbind. The holder's constructor calls ButterKnife.bind(this, view), which
 * comes here with the holder as target and the item view as source.
 */
package com.galvovex.shihuabao.home.ui.political;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class LocalPoliticalActivity$LocalPoliticalAdapter$MyViewHolder$$ViewBinder<T extends LocalPoliticalActivity.LocalPoliticalAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_political_griditem_image, "field 'homePoliticalGriditemImage'");
    target.homePoliticalGriditemImage = finder.castView(view, R.id.home_political_griditem_image, "field 'homePoliticalGriditemImage'");
    view = finder.findRequiredView(source, R.id.home_political_griditem_title, "field 'homePoliticalGriditemTitle'");
    // castView yields whatever type the holder's field declares, here a TypefaceTextViewInCircle.
    target.homePoliticalGriditemTitle = finder.castView(view, R.id.home_political_griditem_title, "field 'homePoliticalGriditemTitle'");
  }

  @Override
  public void unbind(T target) {
    target.homePoliticalGriditemImage = null;
    target.homePoliticalGriditemTitle = null;
  }
}
