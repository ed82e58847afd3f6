/*
 * Wires the font list screen with ButterKnife: bind casts the back button, the title,
 * AppAwareHeader and typeListView from the source into the target and forwards back-button clicks
 * to its onClick; unbind nulls those four fields.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the header, the title and the font list; the back button closes the screen.
 */
public class FontTypeActivity$$ViewBinder<T extends FontTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without btn_back makes findRequiredView throw with this description, which names
    // both the field and onClick.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_view_title, "field 'title'");
    target.title = finder.castView(view, R.id.title_view_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.AppAwareHeader, "field 'AppAwareHeader'");
    target.AppAwareHeader = finder.castView(view, R.id.AppAwareHeader, "field 'AppAwareHeader'");
    // The font list comes from font_type_recycler; castView throws if that view does not match the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.font_type_recycler, "field 'typeListView'");
    target.typeListView = finder.castView(view, R.id.font_type_recycler, "field 'typeListView'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.title = null;
    target.AppAwareHeader = null;
    target.typeListView = null;
  }
}
