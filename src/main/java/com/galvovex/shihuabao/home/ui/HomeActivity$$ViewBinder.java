/*
 * Binds HomeActivity's views into its fields. Each id is looked up in the source with
 * findRequiredView, which fails with the quoted description if the id is missing, and castView
 * then converts the view to the field's declared type. Clicks on the error layout and on
 * img_score_rank reach the activity's onClick through a debouncing listener. unbind clears the
 * same nine fields that bind assigns.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

/**
 * T is bounded to HomeActivity so that the assignments below compile against that class's fields,
 * several of which are package-private.
 */
public class HomeActivity$$ViewBinder<T extends com.galvovex.shihuabao.home.ui.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.ll_home_bottom_navigation_bottom, "field 'llHomeBottomNavigationBottom'");
    target.llHomeBottomNavigationBottom = finder.castView(view, R.id.ll_home_bottom_navigation_bottom, "field 'llHomeBottomNavigationBottom'");
    // One view serves both as a field and as a click source, so a missing id is reported with the
    // combined description.
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    // The debouncing listener drops clicks that follow an accepted click too closely. It then
    // forwards to doClick, and HomeActivity.onClick picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_toolbar_container, "field 'layout_toolbar_container'");
    target.layout_toolbar_container = finder.castView(view, R.id.layout_toolbar_container, "field 'layout_toolbar_container'");
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.container, "field 'layoutContainer'");
    // No castView here because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.ll_column_custmer, "field 'popViewSubScribe'");
    target.popViewSubScribe = view;
    view = finder.findRequiredView(source, R.id.tv_column_complete, "field 'tvColumnComplete'");
    target.tvColumnComplete = finder.castView(view, R.id.tv_column_complete, "field 'tvColumnComplete'");
    view = finder.findRequiredView(source, R.id.custom_gridview_above, "field 'customGridviewAbove'");
    target.customGridviewAbove = finder.castView(view, R.id.custom_gridview_above, "field 'customGridviewAbove'");
    view = finder.findRequiredView(source, R.id.custom_gridview_under, "field 'customGridviewUnder'");
    target.customGridviewUnder = finder.castView(view, R.id.custom_gridview_under, "field 'customGridviewUnder'");
    // This view is only wired for clicks and kept in no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.img_score_rank, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.contentInitProgressbar = null;
    target.llHomeBottomNavigationBottom = null;
    target.layoutError = null;
    target.layout_toolbar_container = null;
    target.layoutContainer = null;
    target.popViewSubScribe = null;
    target.tvColumnComplete = null;
    target.customGridviewAbove = null;
    target.customGridviewUnder = null;
  }
}
