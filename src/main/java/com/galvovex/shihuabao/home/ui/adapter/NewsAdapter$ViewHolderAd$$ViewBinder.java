package com.galvovex.shihuabao.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

/**
 * Binds the three views of an ad row (title, image and ratio layout) into a
 * NewsAdapter.ViewHolderAd, and unbind clears them again.
 */
public class NewsAdapter$ViewHolderAd$$ViewBinder<T extends NewsAdapter.ViewHolderAd> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up inside source, the row's own view, so the same id in other rows doesn't
    // clash. A missing view fails the bind, naming the quoted field.
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    view = finder.findRequiredView(source, R.id.img_news_item_image, "field 'imgNewsItemImage'");
    target.imgNewsItemImage = finder.castView(view, R.id.img_news_item_image, "field 'imgNewsItemImage'");
    view = finder.findRequiredView(source, R.id.layoutAdRatio, "field 'layoutAdRatio'");
    target.layoutAdRatio = finder.castView(view, R.id.layoutAdRatio, "field 'layoutAdRatio'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the holder's references to the row's views.
    target.tvNewsItemTitle = null;
    target.imgNewsItemImage = null;
    target.layoutAdRatio = null;
  }
}
