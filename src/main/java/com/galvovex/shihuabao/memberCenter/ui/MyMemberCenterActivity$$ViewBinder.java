/*
 * Binds MyMemberCenterActivity's title TextView to tv_home_title in its layout, failing if that id
 * is missing, and clears the field again on unbind.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class MyMemberCenterActivity$$ViewBinder<T extends com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tvHomeTitle = null;
  }
}
