/*
 * Binds the news list and the initial-load progress bar from the inflated layout into the
 * activity's fields, and clears both fields again on unbind.
 */
package com.galvovex.shihuabao.home.ui.service;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class HomeServiceNewsListActivity$$ViewBinder<T extends HomeServiceNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout. castView then narrows the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
    target.lvHomeServiceNewlist = finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released with the layout even while the activity
    // instance is still referenced.
    target.lvHomeServiceNewlist = null;
    target.contentInitProgressbar = null;
  }
}
