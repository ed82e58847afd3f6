/*
 * Wires the navigation drawer fragment with ButterKnife: bind casts nine required views from the
 * source into the target, among them the login head and nickname, the weather city, text and icon,
 * and the column list with its progress bar, and routes login-head and nickname clicks to the
 * target's onClick; unbind nulls the nine fields.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the drawer header, the weather block and the column list; avatar and nickname share onClick.
 */
public class MemberCenterNavigationDrawerFragment$$ViewBinder<T extends MemberCenterNavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both click views share one onClick, which gets the tapped view as p0;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one was handled.
    view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft' and method 'onClick'");
    target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_nickname_left, "field 'titleNicknameLeft' and method 'onClick'");
    target.titleNicknameLeft = finder.castView(view, R.id.title_nickname_left, "field 'titleNicknameLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.draw_top, "field 'draw_top'");
    target.draw_top = finder.castView(view, R.id.draw_top, "field 'draw_top'");
    // Field draw_weather is bound from the id drawer_weather; the description uses the field name,
    // so an error message quotes draw_weather.
    view = finder.findRequiredView(source, R.id.drawer_weather, "field 'draw_weather'");
    target.draw_weather = finder.castView(view, R.id.drawer_weather, "field 'draw_weather'");
    view = finder.findRequiredView(source, R.id.left_weather_city, "field 'weatherCity'");
    target.weatherCity = finder.castView(view, R.id.left_weather_city, "field 'weatherCity'");
    view = finder.findRequiredView(source, R.id.left_weather_text, "field 'weatherText'");
    target.weatherText = finder.castView(view, R.id.left_weather_text, "field 'weatherText'");
    view = finder.findRequiredView(source, R.id.left_weather_icon, "field 'weatherIcon'");
    target.weatherIcon = finder.castView(view, R.id.left_weather_icon, "field 'weatherIcon'");
    // listLeftDrawer and mProgressBar come from list_left_drawer and pg_left_drawer; castView
    // throws if either view does not match its field's type.
    view = finder.findRequiredView(source, R.id.list_left_drawer, "field 'listLeftDrawer'");
    target.listLeftDrawer = finder.castView(view, R.id.list_left_drawer, "field 'listLeftDrawer'");
    view = finder.findRequiredView(source, R.id.pg_left_drawer, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pg_left_drawer, "field 'mProgressBar'");
  }

  /**
   * Clearing the fields does not remove the click listeners set in bind.
   */
  @Override
  public void unbind(T target) {
    target.loginHeadLeft = null;
    target.titleNicknameLeft = null;
    target.draw_top = null;
    target.draw_weather = null;
    target.weatherCity = null;
    target.weatherText = null;
    target.weatherIcon = null;
    target.listLeftDrawer = null;
    target.mProgressBar = null;
  }
}
