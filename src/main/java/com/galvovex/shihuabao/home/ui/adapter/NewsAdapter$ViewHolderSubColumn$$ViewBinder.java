/*
 * Connects a ViewHolderSubColumn to its layout. bind looks up the ll_gallery view in the source
 * and fails if it is absent, then stores it in layoutGallery. unbind clears that field again.
 */
package com.galvovex.shihuabao.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class NewsAdapter$ViewHolderSubColumn$$ViewBinder<T extends NewsAdapter.ViewHolderSubColumn> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
    target.layoutGallery = finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
  }

  @Override
  public void unbind(T target) {
    target.layoutGallery = null;
  }
}
