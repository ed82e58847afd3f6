/*
 * Binds the news detail activity's views to its fields and wires its clickable views to its
 * onClick handler. bind looks up each view by resource id inside source, casts it to the field's
 * declared type and stores it on target. Each clickable view gets a debouncing listener that
 * forwards to the single target.onClick, which then switches on the view id. unbind sets the same
 * fields back to null, so the activity stops holding the views.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * The type parameter is bounded by NewsDetailActivity, so the binder writes straight into the
 * activity's public and package-visible fields; that works only because it sits in the same
 * package as the activity.
 */
public class NewsDetailService$NewsDetailActivity$$ViewBinder<T extends NewsDetailService.NewsDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these ids makes
     * binding fail instead of leaving a field null. The quoted text names the field, and the
     * method where there is one, so that failure points at the right field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Scratch reference for views that are both stored and given a listener, so a single
        // lookup serves both steps.
        View view;
        // castView converts the found view to the field's declared type, here the FrameLayout that
        // later receives the WebView.
        target.mLayoutNewDetal = finder.castView(finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'"), R.id.layout_newdetail, "field 'mLayoutNewDetal'");
        target.nfProgressBar = finder.castView(finder.findRequiredView(source, R.id.content_init_progressbar, "field 'nfProgressBar'"), R.id.content_init_progressbar, "field 'nfProgressBar'");
        // The description mentions both the field and 'onClick' because this one lookup feeds the
        // field and the click binding.
        view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
        // The listener captures the final target and sends the click to target.onClick, which
        // tells the buttons apart by view id. The ids wired here match the @OnClick list on that
        // method. The debouncing base class drops repeat clicks that arrive too close together
        // before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.lldetail_more, "field 'rightMore' and method 'onClick'");
        target.rightMore = finder.castView(view, R.id.lldetail_more, "field 'rightMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = finder.castView(finder.findRequiredView(source, R.id.news_detail_title, "field 'title'"), R.id.news_detail_title, "field 'title'");
        // collectLayout is declared as a plain View, so the found view is stored with a direct
        // cast and no castView. The activity later hides it for column styles 5001 and 5002.
        target.collectLayout = (View) finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
        view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        // shareBtn's field type is View, so the looked-up view is assigned as is. The collect,
        // comment and praise buttons below follow the same pattern.
        target.shareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
        target.praiseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
        target.praiseCancleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.praiseNumTV = finder.castView(finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'"), R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.layoutBottom = finder.castView(finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'"), R.id.layout_detail_bottom, "field 'layoutBottom'");
        target.frame_audio = finder.castView(finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'"), R.id.content_view_audio, "field 'frame_audio'");
        target.commentListLayout = finder.castView(finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'"), R.id.comment_list_layout, "field 'commentListLayout'");
        // audioBtn and cancleAudioBtn are ImageButtons that the activity swaps between visible and
        // gone when either one is clicked.
        view = finder.findRequiredView(source, R.id.view_btn_audio, "field 'audioBtn' and method 'onClick'");
        target.audioBtn = finder.castView(view, R.id.view_btn_audio, "field 'audioBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn' and method 'onClick'");
        target.cancleAudioBtn = finder.castView(view, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.commentNumText = finder.castView(finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'"), R.id.tv_detailed_comment_num, "field 'commentNumText'");
        // The video and audio player views are custom widget types; castView returns them typed so
        // the activity can call their player methods directly.
        target.vVideoView = finder.castView(finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'"), R.id.video_videoview, "field 'vVideoView'");
        target.vAudioView = finder.castView(finder.findRequiredView(source, R.id.video_audioview, "field 'vAudioView'"), R.id.video_audioview, "field 'vAudioView'");
        target.audioLayout = finder.castView(finder.findRequiredView(source, R.id.ll_detail_audio, "field 'audioLayout'"), R.id.ll_detail_audio, "field 'audioLayout'");
        view = finder.findRequiredView(source, R.id.news_detail_audio_resume, "field 'audioResume' and method 'onClick'");
        target.audioResume = finder.castView(view, R.id.news_detail_audio_resume, "field 'audioResume'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_audio_pause, "field 'audioPause' and method 'onClick'");
        target.audioPause = finder.castView(view, R.id.news_detail_audio_pause, "field 'audioPause'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_audio_cancel, "field 'audioCancel' and method 'onClick'");
        target.audioCancel = finder.castView(view, R.id.news_detail_audio_cancel, "field 'audioCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.autioTitle = finder.castView(finder.findRequiredView(source, R.id.news_detail_audio_title, "field 'autioTitle'"), R.id.news_detail_audio_title, "field 'autioTitle'");
        target.audioContentTitle = finder.castView(finder.findRequiredView(source, R.id.news_detail_audio_content, "field 'audioContentTitle'"), R.id.news_detail_audio_content, "field 'audioContentTitle'");
        // bar is the top bar that onConfigurationChanged hides in landscape, so it has to be bound
        // before any rotation.
        target.bar = (View) finder.findRequiredView(source, R.id.newsdetail_bar, "field 'bar'");
    }

    /**
     * Releases every field set in bind by setting it to null. Listeners stay attached to the views
     * themselves, and nothing here clears them.
     */
    @Override
    public void unbind(T target) {
        target.mLayoutNewDetal = null;
        target.nfProgressBar = null;
        target.layoutError = null;
        target.backBtn = null;
        target.rightMore = null;
        target.title = null;
        target.collectLayout = null;
        target.shareBtn = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
        target.commontBtn = null;
        target.imgBtnCommontViewer = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.praiseNumTV = null;
        target.layoutBottom = null;
        target.frame_audio = null;
        target.commentListLayout = null;
        target.audioBtn = null;
        target.cancleAudioBtn = null;
        target.commentNumText = null;
        target.vVideoView = null;
        target.vAudioView = null;
        target.audioLayout = null;
        target.audioResume = null;
        target.audioPause = null;
        target.audioCancel = null;
        target.autioTitle = null;
        target.audioContentTitle = null;
        target.bar = null;
    }
}
