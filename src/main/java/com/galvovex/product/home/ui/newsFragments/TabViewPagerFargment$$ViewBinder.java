/*
 * Binds a TabViewPagerFargment. bind stores the tab layout and the view pager found by id, and
 * attaches a listener to the back button that forwards its clicks to the target's onClick. unbind
 * clears the two fields but leaves the click listener on the button.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the tab strip and the pager; the back button finishes the host activity.
 */
public class TabViewPagerFargment$$ViewBinder<T extends TabViewPagerFargment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    // The debouncing listener ignores clicks until it re-enables itself on the main thread, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
