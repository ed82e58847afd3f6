/*
 * Connects each view in the activity's layout to its matching field on the activity, and sends
 * clicks on the tappable ones to the activity's single onClick handler. bind looks up each view by
 * id in the given source through the Finder, casts it to the field's declared type and stores it
 * on the target. unbind clears the same fields again. bind has to run against an inflated layout
 * before the activity touches any of these fields, and no field may be read after unbind.
 */
package com.galvovex.shihuabao.newsdetail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.view.RatioFrameLayout;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * Generic in T, so the same binder serves the activity and any subclass of it. The field names it
 * writes must match fields declared on the activity.
 */
public class LivingListItemDetailActivity$$ViewBinder<T extends LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string naming the field, and for tappable views also the
   * method. A missing id or a view of the wrong type then produces a failure that names exactly
   * which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. So each click listener has to be
    // attached right after its own lookup, before the variable is reassigned to the next view.
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
    target.seeListItemDetailBtnLiving = finder.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'");
    // The debouncing listener drops a repeated click that arrives before it re-enables itself on
    // the main thread. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // Every tappable view forwards to the same target.onClick, which switches on the view id.
        // A new tappable view needs both a binding here and a matching case in that switch, or its
        // taps are silently ignored.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
    target.seeListItemDetailBtnDiscussing = finder.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The fragment container and the pager are bound as plain fields with no listener. The pager
    // gets its page-change listener and adapter from the activity itself.
    view = finder.findRequiredView(source, R.id.see_list_item_detail_fragment_content, "field 'seeListItemDetailFragmentContent'");
    target.seeListItemDetailFragmentContent = finder.castView(view, R.id.see_list_item_detail_fragment_content, "field 'seeListItemDetailFragmentContent'");
    view = finder.findRequiredView(source, R.id.viewpager_detail_fragment_content, "field 'viewpagerDetailFragmentContent'");
    target.viewpagerDetailFragmentContent = finder.castView(view, R.id.viewpager_detail_fragment_content, "field 'viewpagerDetailFragmentContent'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
    target.seeListItemDetailBack = finder.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
    target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
    target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The description toggle is clickable here; the activity's onClick shows or hides the
    // description text with an animation.
    view = finder.findRequiredView(source, R.id.img_live_desc_show, "field 'img_live_desc_show' and method 'onClick'");
    target.img_live_desc_show = finder.castView(view, R.id.img_live_desc_show, "field 'img_live_desc_show'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_live_title, "field 'tv_live_title'");
    target.tv_live_title = finder.castView(view, R.id.tv_live_title, "field 'tv_live_title'");
    // The play button and the full-screen button below both forward to onClick, which toggles
    // playback or screen orientation.
    view = finder.findRequiredView(source, R.id.iv_live_play, "field 'iv_live_play' and method 'onClick'");
    target.iv_live_play = finder.castView(view, R.id.iv_live_play, "field 'iv_live_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'iv_full_screen' and method 'onClick'");
    target.iv_full_screen = finder.castView(view, R.id.iv_full_screen, "field 'iv_full_screen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The seek bar is bound without a listener here; the activity attaches its seek-bar listener
    // in initWidgets, after this binding has filled the field.
    view = finder.findRequiredView(source, R.id.mediacontroller_progress, "field 'mediacontroller_progress'");
    target.mediacontroller_progress = finder.castView(view, R.id.mediacontroller_progress, "field 'mediacontroller_progress'");
    view = finder.findRequiredView(source, R.id.rf_top_living, "field 'rf_top_living'");
    target.rf_top_living = finder.castView(view, R.id.rf_top_living, "field 'rf_top_living'");
    // The video view must be bound before the activity configures the player, because setupPlayer
    // calls methods on this field.
    view = finder.findRequiredView(source, R.id.plVideoTextureView, "field 'plVideoTextureView'");
    target.plVideoTextureView = finder.castView(view, R.id.plVideoTextureView, "field 'plVideoTextureView'");
    view = finder.findRequiredView(source, R.id.media_controller, "field 'media_controller'");
    target.media_controller = finder.castView(view, R.id.media_controller, "field 'media_controller'");
    view = finder.findRequiredView(source, R.id.layout_live_title, "field 'layout_live_title'");
    target.layout_live_title = finder.castView(view, R.id.layout_live_title, "field 'layout_live_title'");
    view = finder.findRequiredView(source, R.id.layout_live_time, "field 'layout_live_time'");
    target.layout_live_time = finder.castView(view, R.id.layout_live_time, "field 'layout_live_time'");
    view = finder.findRequiredView(source, R.id.tv_live_startTime, "field 'tv_live_startTime'");
    target.tv_live_startTime = finder.castView(view, R.id.tv_live_startTime, "field 'tv_live_startTime'");
    view = finder.findRequiredView(source, R.id.tv_live_totalTime, "field 'tv_live_totalTime'");
    target.tv_live_totalTime = finder.castView(view, R.id.tv_live_totalTime, "field 'tv_live_totalTime'");
    view = finder.findRequiredView(source, R.id.tv_live_joinnum, "field 'tv_live_joinnum'");
    target.tv_live_joinnum = finder.castView(view, R.id.tv_live_joinnum, "field 'tv_live_joinnum'");
    view = finder.findRequiredView(source, R.id.layout_des, "field 'layout_des'");
    target.layout_des = finder.castView(view, R.id.layout_des, "field 'layout_des'");
    // Only the refresh layout is clickable; the alert text and the refresh button inside it, bound
    // further down, have no listeners of their own.
    view = finder.findRequiredView(source, R.id.layout_live_refresh, "field 'layoutLiveRefresh' and method 'onClick'");
    target.layoutLiveRefresh = finder.castView(view, R.id.layout_live_refresh, "field 'layoutLiveRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_join_count, "field 'tv_join_count'");
    target.tv_join_count = finder.castView(view, R.id.tv_join_count, "field 'tv_join_count'");
    // The reminder button is bound without a click forwarder; the activity gives it its own
    // reminder-toggling listener once the data is set up.
    view = finder.findRequiredView(source, R.id.btn_startAlert, "field 'btn_startAlert'");
    target.btn_startAlert = finder.castView(view, R.id.btn_startAlert, "field 'btn_startAlert'");
    view = finder.findRequiredView(source, R.id.layout_live_notstart, "field 'layout_live_notstart'");
    target.layout_live_notstart = finder.castView(view, R.id.layout_live_notstart, "field 'layout_live_notstart'");
    view = finder.findRequiredView(source, R.id.layout_live_video, "field 'layout_live_video'");
    target.layout_live_video = finder.castView(view, R.id.layout_live_video, "field 'layout_live_video'");
    view = finder.findRequiredView(source, R.id.tv_refresh_alert, "field 'tvRefreshAlert'");
    target.tvRefreshAlert = finder.castView(view, R.id.tv_refresh_alert, "field 'tvRefreshAlert'");
    view = finder.findRequiredView(source, R.id.btn_refresh_start, "field 'btnRefreshStart'");
    target.btnRefreshStart = finder.castView(view, R.id.btn_refresh_start, "field 'btnRefreshStart'");
    // The header image and the description text use ids that differ from their field names; the id
    // passed in and the field written must stay paired as shown.
    view = finder.findRequiredView(source, R.id.see_list_item_detail__living_fragment__header_bg, "field 'ivLiveHeader'");
    target.ivLiveHeader = finder.castView(view, R.id.see_list_item_detail__living_fragment__header_bg, "field 'ivLiveHeader'");
    view = finder.findRequiredView(source, R.id.iv_header_top, "field 'ivHeaderTop'");
    target.ivHeaderTop = finder.castView(view, R.id.iv_header_top, "field 'ivHeaderTop'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail__living_fragment__header_title, "field 'tvLiveDescription'");
    target.tvLiveDescription = finder.castView(view, R.id.see_list_item_detail__living_fragment__header_title, "field 'tvLiveDescription'");
  }

  /**
   * Clears all 33 fields that bind filled, in the same order, so the activity no longer references
   * views of the released layout.
   */
  @Override public void unbind(T target) {
    // Once these are null, any code that still reads these fields would fail. Tasks queued on the
    // activity's handlers must therefore be removed before this runs.
    target.seeListItemDetailBtnLiving = null;
    target.seeListItemDetailBtnDiscussing = null;
    target.seeListItemDetailFragmentContent = null;
    target.viewpagerDetailFragmentContent = null;
    target.seeListItemDetailBack = null;
    target.seeListItemDetailComment = null;
    target.seeListItemDetailShare = null;
    target.img_live_desc_show = null;
    target.iv_back = null;
    target.tv_live_title = null;
    target.iv_live_play = null;
    target.iv_full_screen = null;
    target.mediacontroller_progress = null;
    target.rf_top_living = null;
    target.plVideoTextureView = null;
    target.media_controller = null;
    target.layout_live_title = null;
    target.layout_live_time = null;
    target.tv_live_startTime = null;
    target.tv_live_totalTime = null;
    target.tv_live_joinnum = null;
    target.layout_des = null;
    target.layoutLiveRefresh = null;
    target.tv_start_time = null;
    target.tv_join_count = null;
    target.btn_startAlert = null;
    target.layout_live_notstart = null;
    target.layout_live_video = null;
    target.tvRefreshAlert = null;
    target.btnRefreshStart = null;
    target.ivLiveHeader = null;
    target.ivHeaderTop = null;
    target.tvLiveDescription = null;
  }
}
