/*
 * ButterKnife binder for NewsWebViewFragment. bind finds the frame and the progress bar by id in
 * source, fails if either is missing, and assigns them to the fragment's @Bind fields. unbind sets
 * both fields back to null, which is why the fragment's web callbacks null-check proNewslist.
 */
package com.galvovex.shihuabao.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsWebViewFragment$$ViewBinder<T extends NewsWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_news_webview, "field 'flNewsWebview'");
    target.flNewsWebview = (FrameLayout) finder.castView(view, R.id.fl_news_webview, "field 'flNewsWebview'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
  }

  @Override
  public void unbind(T target) {
    target.flNewsWebview = null;
    target.proNewslist = null;
  }
}
