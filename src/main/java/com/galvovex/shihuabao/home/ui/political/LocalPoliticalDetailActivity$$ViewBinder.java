/*
 * Binds the one frame container of LocalPoliticalDetailActivity from the source view into the
 * target's field, and clears that field in unbind.
 */
package com.galvovex.shihuabao.home.ui.political;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class LocalPoliticalDetailActivity$$ViewBinder<T extends LocalPoliticalDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_local_political_detail_contaner, "field 'flLocalPoliticalDetailContaner'");
    target.flLocalPoliticalDetailContaner = finder.castView(view, R.id.fl_local_political_detail_contaner, "field 'flLocalPoliticalDetailContaner'");
  }

  @Override
  public void unbind(T target) {
    target.flLocalPoliticalDetailContaner = null;
  }
}
