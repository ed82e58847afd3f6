/*
 * Fills a reply row's holder with ButterKnife: bind finds seven required views in the row view
 * passed as source and casts each into the holder's field, and unbind nulls them; no click
 * listeners are set.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds one reply row of reply_to_me_list.
 */
public class ReplyToMeListFragment$ReplyToMeAdapter$ViewHolder$$ViewBinder<T extends ReplyToMeListFragment.ReplyToMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout missing any of these ids throws at bind with the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.reply_user_photo, "field 'replyUserPhoto'");
    target.replyUserPhoto = finder.castView(view, R.id.reply_user_photo, "field 'replyUserPhoto'");
    view = finder.findRequiredView(source, R.id.reply_user_name, "field 'replyUserName'");
    target.replyUserName = finder.castView(view, R.id.reply_user_name, "field 'replyUserName'");
    // timeView is bound from reply_time and originalContentUser from original_content_username, so
    // field and id names differ.
    view = finder.findRequiredView(source, R.id.reply_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.reply_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.original_content_username, "field 'originalContentUser'");
    target.originalContentUser = finder.castView(view, R.id.original_content_username, "field 'originalContentUser'");
    view = finder.findRequiredView(source, R.id.original_content, "field 'originalContent'");
    target.originalContent = finder.castView(view, R.id.original_content, "field 'originalContent'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'article_title'");
    target.article_title = finder.castView(view, R.id.article_title, "field 'article_title'");
  }

  /**
   * Nulling the fields lets a released holder stop pointing at row views.
   */
  @Override
  public void unbind(T target) {
    target.replyUserPhoto = null;
    target.replyUserName = null;
    target.timeView = null;
    target.replyContent = null;
    target.originalContentUser = null;
    target.originalContent = null;
    target.article_title = null;
  }
}
