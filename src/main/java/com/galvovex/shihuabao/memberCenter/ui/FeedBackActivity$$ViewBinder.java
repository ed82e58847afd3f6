/*
 * Connects FeedBackActivity's four view fields to the views in its layout, and sends clicks on the
 * back image and the commit button to the activity's onClick. unbind clears the same four fields,
 * so the activity stops holding the views.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class FeedBackActivity$$ViewBinder<T extends com.galvovex.shihuabao.memberCenter.ui.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // all four ids must exist. Each view is then cast to its field's type before being assigned.
    view = finder.findRequiredView(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack' and method 'onClick'");
    target.imgLeftNavagationBack = finder.castView(view, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'");
    // The debouncing listener ignores a second click that arrives before the main thread has
    // handled the first one. It passes each accepted click to target.onClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_feedback_content, "field 'edtFeedbackContent'");
    target.edtFeedbackContent = finder.castView(view, R.id.edt_feedback_content, "field 'edtFeedbackContent'");
    view = finder.findRequiredView(source, R.id.tv_feedback_wordnum, "field 'tvFeedbackWordnum'");
    target.tvFeedbackWordnum = finder.castView(view, R.id.tv_feedback_wordnum, "field 'tvFeedbackWordnum'");
    view = finder.findRequiredView(source, R.id.btn_feedback_commit, "field 'btnFeedbackCommit' and method 'onClick'");
    target.btnFeedbackCommit = finder.castView(view, R.id.btn_feedback_commit, "field 'btnFeedbackCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgLeftNavagationBack = null;
    target.edtFeedbackContent = null;
    target.tvFeedbackWordnum = null;
    target.btnFeedbackCommit = null;
  }
}
