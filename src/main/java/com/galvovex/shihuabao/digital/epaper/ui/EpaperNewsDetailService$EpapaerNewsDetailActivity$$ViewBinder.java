/*
 * Binds the e-paper article detail screen's views to the fields of its target activity and sends
 * their clicks to that activity's onClick. bind looks up each view by resource id in the source,
 * casts it to the field's type and stores it. For clickable views it also sets a
 * DebouncingOnClickListener whose doClick calls target.onClick. unbind nulls the stored fields but
 * leaves the click listeners on their views. Every lookup goes through findRequiredView, so a
 * layout missing any of these ids fails during bind rather than later through a null field.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The type parameter lets any subclass of EpapaerNewsDetailActivity use this binding. The
 * anonymous listeners in bind capture the final target and call onClick on it.
 */
public class EpaperNewsDetailService$EpapaerNewsDetailActivity$$ViewBinder<T extends EpaperNewsDetailService.EpapaerNewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup carries a description that names the field or method. If the view is missing or
    // has the wrong type, the error says which binding failed.
    target.mLayoutNewDetal = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'"), R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    target.nfProgressBar = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.avloadingprogressbar, "field 'nfProgressBar'"), R.id.avloadingprogressbar, "field 'nfProgressBar'");
    // One local is reused for every clickable view, so the same View object gets the field cast
    // and then the listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = (android.widget.LinearLayout) finder.castView(view, R.id.layout_error, "field 'layoutError'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its reset has run
    // on the main thread. A fast double tap on one of these views therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = (android.widget.LinearLayout) finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = (android.widget.ImageButton) finder.castView(view, R.id.img_btn_detail_share, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = (android.widget.ImageButton) finder.castView(view, R.id.img_btn_detail_collect, "field 'collectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = (android.widget.ImageButton) finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
    target.commontBtn = (android.widget.ImageButton) finder.castView(view, R.id.img_btn_comment_publish, "field 'commontBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = (android.widget.ImageButton) finder.castView(view, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
    target.praiseBtn = (android.widget.ImageButton) finder.castView(view, R.id.img_detail_praise, "field 'praiseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
    target.praiseCancleBtn = (android.widget.ImageButton) finder.castView(view, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views that only display data get a lookup and a cast, with no listener.
    target.praiseNumTV = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'"), R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    target.layoutBottom = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'"), R.id.layout_detail_bottom, "field 'layoutBottom'");
    // A ViewStub is bound here, not the layout it inflates. After the activity inflates it, the
    // inflated views have to be found separately.
    target.firtshowTipsLayout = (android.view.ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.layout_firstshow, "field 'firtshowTipsLayout'"), R.id.layout_firstshow, "field 'firtshowTipsLayout'");
    target.mWebView = (android.webkit.WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview_detail, "field 'mWebView'"), R.id.webview_detail, "field 'mWebView'");
    target.llDetailTTS = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail_tts, "field 'llDetailTTS'"), R.id.ll_detail_tts, "field 'llDetailTTS'");
    // The TTS play/pause text is stored and also made clickable. Its taps go through the same
    // onClick switch as the image buttons.
    view = (View) finder.findRequiredView(source, R.id.tv_detail_tts_play_pause_resume, "field 'tvDetailTTSPlayPauseResume' and method 'onClick'");
    target.tvDetailTTSPlayPauseResume = (TextView) finder.castView(view, R.id.tv_detail_tts_play_pause_resume, "field 'tvDetailTTSPlayPauseResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.layoutVoice = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice'"), R.id.layout_voice, "field 'layoutVoice'");
    // The voice icon is an ImageView, not a button, but it is wired to onClick in the same way.
    view = (View) finder.findRequiredView(source, R.id.icon_iv_voice, "field 'iconVoice' and method 'onClick'");
    target.iconVoice = (android.widget.ImageView) finder.castView(view, R.id.icon_iv_voice, "field 'iconVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.voiceArticleTitle = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.voice_tv_acticletitle, "field 'voiceArticleTitle'"), R.id.voice_tv_acticletitle, "field 'voiceArticleTitle'");
    target.commentNumTV = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_comment_num, "field 'commentNumTV'"), R.id.tv_detail_comment_num, "field 'commentNumTV'");
    // voice_layout_controller is bound only for its click and has no field, so unbind has nothing
    // to clear for it.
    view = (View) finder.findRequiredView(source, R.id.voice_layout_controller, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLayoutNewDetal = null;
    target.nfProgressBar = null;
    target.layoutError = null;
    target.backBtn = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.commontBtn = null;
    target.imgBtnCommontViewer = null;
    target.praiseBtn = null;
    target.praiseCancleBtn = null;
    target.praiseNumTV = null;
    target.layoutBottom = null;
    target.firtshowTipsLayout = null;
    target.mWebView = null;
    target.llDetailTTS = null;
    target.tvDetailTTSPlayPauseResume = null;
    target.layoutVoice = null;
    target.iconVoice = null;
    target.voiceArticleTitle = null;
    target.commentNumTV = null;
  }
}
