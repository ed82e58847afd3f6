/*
 * Wires CoverNewsActivity's views with ButterKnife: bind looks up each id in the source, casts it
 * into the matching target field and sends back-button clicks to the target's onClick; unbind
 * clears the four fields again.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the cover views: video, image and the frame that receives the web view.
 */
public class CoverNewsActivity$$ViewBinder<T extends CoverNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout and quotes the description
    // string, so a layout without covernews_back fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.covernews_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.covernews_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.covernews_video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.covernews_video, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.covernews_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.covernews_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.covernews_webview, "field 'webViewFrameLayout'");
    target.webViewFrameLayout = finder.castView(view, R.id.covernews_webview, "field 'webViewFrameLayout'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.videoView = null;
    target.imageView = null;
    target.webViewFrameLayout = null;
  }
}
