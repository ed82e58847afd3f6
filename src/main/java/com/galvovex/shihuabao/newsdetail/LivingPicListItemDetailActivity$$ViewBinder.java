/*
 * Binds seven views from the layout source into the fields of a LivingPicListItemDetailActivity.
 * Each view is looked up by id with findRequiredView and cast to the field's type. Five of them
 * also get a debouncing click listener, and every one of those listeners forwards to the target's
 * single onClick(View), which then branches on the view id. The frame and the pager are only
 * assigned. unbind clears the same seven fields, so bind has to run before the activity reads any
 * of them.
 */
package com.galvovex.shihuabao.newsdetail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class LivingPicListItemDetailActivity$$ViewBinder<T extends com.galvovex.shihuabao.newsdetail.LivingPicListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // missing from the layout, so a renamed layout id fails here rather than later as a null
    // field.
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
    target.seeListItemDetailBtnLiving = finder.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
    target.seeListItemDetailBtnDiscussing = finder.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The content frame and the ViewPager are bound without listeners; paging events reach the
    // activity through the listener it adds itself.
    view = finder.findRequiredView(source, R.id.see_list_item_detail_fragment_content, "field 'seeListItemDetailFragmentContent'");
    target.seeListItemDetailFragmentContent = finder.castView(view, R.id.see_list_item_detail_fragment_content, "field 'seeListItemDetailFragmentContent'");
    view = finder.findRequiredView(source, R.id.viewpager_detail_fragment_content, "field 'viewpagerDetailFragmentContent'");
    target.viewpagerDetailFragmentContent = finder.castView(view, R.id.viewpager_detail_fragment_content, "field 'viewpagerDetailFragmentContent'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
    target.seeListItemDetailBack = finder.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
    target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
    target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind nulls exactly the fields that bind assigned, but it leaves the click listeners set on
   * the views.
   */
  @Override
  public void unbind(T target) {
    target.seeListItemDetailBtnLiving = null;
    target.seeListItemDetailBtnDiscussing = null;
    target.seeListItemDetailFragmentContent = null;
    target.viewpagerDetailFragmentContent = null;
    target.seeListItemDetailBack = null;
    target.seeListItemDetailComment = null;
    target.seeListItemDetailShare = null;
  }
}
