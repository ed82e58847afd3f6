/*
 * Connects the detail activity's fields to views in the inflated layout and sends taps on the
 * clickable ones to a single handler. bind looks up each required view by id in source through the
 * ButterKnife Finder, casts it to the field's declared type and stores it on the target. For nine
 * of the views it also installs a debouncing listener that forwards the tap to target.onClick.
 * unbind nulls the same fifteen fields, so bind must run before any of these fields is used, and
 * the fields must not be touched after unbind.
 */
package com.galvovex.shihuabao.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * T is bounded to the detail activity so bind and unbind can write its package-visible fields,
 * such as mLayoutNewDetal and imgBtnCommontViewer, directly.
 */
public class LinkAndAdvDetailService$LinkNewsDetailActivity$$ViewBinder<T extends LinkAndAdvDetailService.LinkNewsDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLayoutNewDetal = finder.castView(finder.findRequiredView(source, R.id.fl_web_view, "field 'mLayoutNewDetal'"), R.id.fl_web_view, "field 'mLayoutNewDetal'");
        target.nfProgressBar = finder.castView(finder.findRequiredView(source, R.id.avloadingprogressbar, "field 'nfProgressBar'"), R.id.avloadingprogressbar, "field 'nfProgressBar'");
        // The raw View is kept in a local so that one lookup both fills the field and receives the
        // click listener.
        View viewEmpty = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = finder.castView(viewEmpty, R.id.layout_error, "field 'layoutError'");
        // The debouncing listener suppresses a rapid repeat tap before it reaches doClick, so a
        // double tap is delivered once; onClick then applies its own ClickGuard check on top of
        // this.
        viewEmpty.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same onClick, which tells the buttons apart
                // by view id.
                target.onClick(v);
            }
        });
        target.layoutPraise = finder.castView(finder.findRequiredView(source, R.id.layout_praise, "field 'layoutPraise'"), R.id.layout_praise, "field 'layoutPraise'");
        View vBack = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = finder.castView(vBack, R.id.lldetail_back, "field 'backBtn'");
        vBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View vShare = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = finder.castView(vShare, R.id.img_btn_detail_share, "field 'shareBtn'");
        vShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View vColltect = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = finder.castView(vColltect, R.id.img_btn_detail_collect, "field 'collectBtn'");
        vColltect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View live = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = finder.castView(live, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
        live.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View pub = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = finder.castView(pub, R.id.img_btn_comment_publish, "field 'commontBtn'");
        pub.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View fl = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = finder.castView(fl, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer'");
        fl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View gu = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
        target.praiseBtn = finder.castView(gu, R.id.img_detail_praise, "field 'praiseBtn'");
        gu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View lliv = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
        target.praiseCancleBtn = finder.castView(lliv, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
        lliv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last three views are bound without listeners; the activity sets their text and
        // visibility.
        target.praiseNumTV = finder.castView(finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'"), R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.layoutBottom = finder.castView(finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'"), R.id.layout_detail_bottom, "field 'layoutBottom'");
        target.commentNumTV = finder.castView(finder.findRequiredView(source, R.id.tv_detail_comment_num, "field 'commentNumTV'"), R.id.tv_detail_comment_num, "field 'commentNumTV'");
    }

    @Override
    public void unbind(T target) {
        target.mLayoutNewDetal = null;
        target.nfProgressBar = null;
        target.layoutError = null;
        target.layoutPraise = null;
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
        target.commentNumTV = null;
    }
}
