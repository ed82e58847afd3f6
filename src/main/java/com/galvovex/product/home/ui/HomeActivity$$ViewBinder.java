/*
 * Binds HomeActivity's view fields by looking up each id in the given source through the Finder
 * and casting the result to the field's type. The title image and the two tab backgrounds also get
 * a click listener that forwards to the activity's OnClick, so one method handles all three.
 * unbind later sets every field back to null so the activity stops holding the views. The quoted
 * descriptions are the field or method names used in the library's error message when a required
 * id is missing from the layout.
 */
package com.galvovex.product.home.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * The generic bound lets bind and unbind assign HomeActivity's package-private fields directly.
 */
public class HomeActivity$$ViewBinder<T extends com.galvovex.product.home.ui.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so the layout in source must contain all sixteen ids or
   * binding stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.container, "field 'layoutContainer'");
    view = finder.findRequiredView(source, R.id.container_viewpager, "field 'container_viewpager'");
    target.container_viewpager = finder.castView(view, R.id.container_viewpager, "field 'container_viewpager'");
    view = finder.findRequiredView(source, R.id.help_image, "field 'help_image'");
    target.help_image = finder.castView(view, R.id.help_image, "field 'help_image'");
    view = finder.findRequiredView(source, R.id.gv_home_bottom, "field 'bottomGridView'");
    target.bottomGridView = finder.castView(view, R.id.gv_home_bottom, "field 'bottomGridView'");
    view = finder.findRequiredView(source, R.id.tv_home_titleleft, "field 'titleLeft'");
    target.titleLeft = finder.castView(view, R.id.tv_home_titleleft, "field 'titleLeft'");
    view = finder.findRequiredView(source, R.id.tv_home_titleright, "field 'titleRight'");
    target.titleRight = finder.castView(view, R.id.tv_home_titleright, "field 'titleRight'");
    // The description names both the field and the method because this one view supplies the field
    // value and also triggers OnClick.
    view = finder.findRequiredView(source, R.id.img_home_title, "field 'homeTopImage' and method 'OnClick'");
    target.homeTopImage = finder.castView(view, R.id.img_home_title, "field 'homeTopImage'");
    // The debouncing listener filters out rapid repeat clicks before forwarding the clicked view
    // to target.OnClick, which tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_left_split, "field 'leftSplit'");
    // leftSplit is declared as a plain View, so no cast is needed.
    target.leftSplit = view;
    view = finder.findRequiredView(source, R.id.home_right_split, "field 'rightSplit'");
    target.rightSplit = view;
    view = finder.findRequiredView(source, R.id.home_left_bg, "field 'leftBg' and method 'OnClick'");
    target.leftBg = finder.castView(view, R.id.home_left_bg, "field 'leftBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_right_bg, "field 'rightBg' and method 'OnClick'");
    target.rightBg = finder.castView(view, R.id.home_right_bg, "field 'rightBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // The view with the toolbar id is stored under the name popWindowAnchor.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'popWindowAnchor'");
    target.popWindowAnchor = view;
    view = finder.findRequiredView(source, R.id.view_anchor, "field 'view_anchor'");
    target.view_anchor = finder.castView(view, R.id.view_anchor, "field 'view_anchor'");
    view = finder.findRequiredView(source, R.id.shadow1, "field 'shadow1'");
    target.shadow1 = finder.castView(view, R.id.shadow1, "field 'shadow1'");
    view = finder.findRequiredView(source, R.id.shadow2, "field 'shadow2'");
    target.shadow2 = finder.castView(view, R.id.shadow2, "field 'shadow2'");
  }

  /**
   * Clears the same sixteen fields that bind sets. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.layoutError = null;
    target.layoutContainer = null;
    target.container_viewpager = null;
    target.help_image = null;
    target.bottomGridView = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.homeTopImage = null;
    target.leftSplit = null;
    target.rightSplit = null;
    target.leftBg = null;
    target.rightBg = null;
    target.popWindowAnchor = null;
    target.view_anchor = null;
    target.shadow1 = null;
    target.shadow2 = null;
  }
}
