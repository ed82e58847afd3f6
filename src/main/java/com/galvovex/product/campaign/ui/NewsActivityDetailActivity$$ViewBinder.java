/*
 * Binds the campaign detail screen's views with ButterKnife. The back, comment, join,
 * comment-activity, both collect and share buttons each get a debouncing listener that calls the
 * activity's OnClick, with a capital O. The join icon and layout, comment count, page container,
 * init view and progress view are only stored. unbind clears all thirteen fields, so bind must
 * come before any of them is read.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsActivityDetailActivity$$ViewBinder<T extends NewsActivityDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back button uses the view_btn_left id, which JoinActivity's binder also uses for its
        // back button; a missing id here or below makes bind fail with the quoted description,
        // leaving the fields bound so far set.
        view = finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn' and method 'OnClick'");
        target.backBtn = finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this binder calls the one OnClick, which has to branch on p0's
                // id to act; the debounce is shared across listeners, so a second quick tap on any
                // of them is dropped.
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.join_icon, "field 'joinIcon'");
        target.joinIcon = finder.castView(view, R.id.join_icon, "field 'joinIcon'");
        view = finder.findRequiredView(source, R.id.comment_image, "field 'commentBtn' and method 'OnClick'");
        target.commentBtn = finder.castView(view, R.id.comment_image, "field 'commentBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.join_layout, "field 'joinLayout'");
        target.joinLayout = finder.castView(view, R.id.join_layout, "field 'joinLayout'");
        view = finder.findRequiredView(source, R.id.view_bottom_comment_num, "field 'commentNumText'");
        target.commentNumText = finder.castView(view, R.id.view_bottom_comment_num, "field 'commentNumText'");
        view = finder.findRequiredView(source, R.id.join_activity, "field 'joinActivity' and method 'OnClick'");
        target.joinActivity = finder.castView(view, R.id.join_activity, "field 'joinActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_activity, "field 'commentActivity' and method 'OnClick'");
        target.commentActivity = finder.castView(view, R.id.comment_activity, "field 'commentActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Collect and cancel-collect are two separate buttons, each bound and listened to; which
        // one the screen shows is left to the activity.
        view = finder.findRequiredView(source, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn' and method 'OnClick'");
        target.cancleCollectBtn = finder.castView(view, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_btn_collect, "field 'collectBtn' and method 'OnClick'");
        target.collectBtn = finder.castView(view, R.id.view_btn_collect, "field 'collectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // ll_webview is stored as mLayoutNewDetal, cast to that field's type, with no listener.
        view = finder.findRequiredView(source, R.id.ll_webview, "field 'mLayoutNewDetal'");
        target.mLayoutNewDetal = finder.castView(view, R.id.ll_webview, "field 'mLayoutNewDetal'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'OnClick'");
        target.shareBtn = finder.castView(view, R.id.btn_share, "field 'shareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // content_init and its progress bar are kept as plain Views without a cast, so their type
        // is not checked here.
        view = finder.findRequiredView(source, R.id.content_init, "field 'webViewInit'");
        target.webViewInit = view;
        view = finder.findRequiredView(source, R.id.content_init_progressbar1, "field 'nfProgressBar'");
        target.nfProgressBar = view;
    }

    /**
     * Clears the thirteen fields only; the seven click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.backBtn = null;
        target.joinIcon = null;
        target.commentBtn = null;
        target.joinLayout = null;
        target.commentNumText = null;
        target.joinActivity = null;
        target.commentActivity = null;
        target.cancleCollectBtn = null;
        target.collectBtn = null;
        target.mLayoutNewDetal = null;
        target.shareBtn = null;
        target.webViewInit = null;
        target.nfProgressBar = null;
    }
}
