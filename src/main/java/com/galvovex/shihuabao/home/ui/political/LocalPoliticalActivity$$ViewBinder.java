/*
 * Attaches and detaches the two views LocalPoliticalActivity keeps. bind finds each required view
 * by its id in source, casts it to the field's type and stores it in the target. unbind sets the
 * same two fields back to null.
 */
package com.galvovex.shihuabao.home.ui.political;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class LocalPoliticalActivity$$ViewBinder<T extends LocalPoliticalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field, so a view that is missing from the layout can be
    // reported by name.
    view = finder.findRequiredView(source, R.id.gv_home_local_political, "field 'gvHomeLocalPolitical'");
    target.gvHomeLocalPolitical = finder.castView(view, R.id.gv_home_local_political, "field 'gvHomeLocalPolitical'");
    view = finder.findRequiredView(source, R.id.avloadingprogressbar, "field 'avloadingprogressbar'");
    target.avloadingprogressbar = finder.castView(view, R.id.avloadingprogressbar, "field 'avloadingprogressbar'");
  }

  @Override
  public void unbind(T target) {
    target.gvHomeLocalPolitical = null;
    target.avloadingprogressbar = null;
  }
}
