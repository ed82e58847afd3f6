/*
 * Connects a NewsLocColumnListFragment to its views. bind finds the required news list and
 * progress bar in the source by id, casts each one and stores it in the target's field. unbind
 * clears both fields. findRequiredView throws when an id is missing, and the field description
 * passed here names the field in that error.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the news list and its progress bar from news_column_list_fragment.
 */
public class NewsLocColumnListFragment$$ViewBinder<T extends NewsLocColumnListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
  }

  @Override
  public void unbind(T target) {
    target.newsListFragment = null;
    target.proNewslist = null;
  }
}
