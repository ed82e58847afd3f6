/*
 * Looks up eight views of the tabbed service layout by id and assigns them to the activity's
 * fields. Each view is cast to its field type, except the toolbar bottom line, which is kept as a
 * plain View. unbind nulls the same eight fields.
 */
package com.galvovex.shihuabao.home.ui.service;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class HomeServiceViewPagerNewsListActivity$$ViewBinder<T extends HomeServiceViewPagerNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if its id is absent, so the layout must
    // contain all eight views.
    view = finder.findRequiredView(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'");
    target.imgLeftNavagationBack = finder.castView(view, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.view_toolbar_bottom_line, "field 'viewToolbarBottomLine'");
    // The bottom line field is declared as a plain View, so the found view is assigned without a
    // cast.
    target.viewToolbarBottomLine = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fl_news_nice_tab_contaner, "field 'flNewsNiceTabContaner'");
    target.flNewsNiceTabContaner = finder.castView(view, R.id.fl_news_nice_tab_contaner, "field 'flNewsNiceTabContaner'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.vp_service_news, "field 'vpServiceNews'");
    target.vpServiceNews = finder.castView(view, R.id.vp_service_news, "field 'vpServiceNews'");
    view = finder.findRequiredView(source, R.id.mainview_column, "field 'mainviewColumn'");
    target.mainviewColumn = finder.castView(view, R.id.mainview_column, "field 'mainviewColumn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views be released with the layout while the activity
    // instance may still be referenced.
    target.imgLeftNavagationBack = null;
    target.tvHomeTitle = null;
    target.viewToolbarBottomLine = null;
    target.toolbar = null;
    target.flNewsNiceTabContaner = null;
    target.contentInitProgressbar = null;
    target.vpServiceNews = null;
    target.mainviewColumn = null;
  }
}
