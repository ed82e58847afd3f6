/*
 * Stores the eight views of one recommend row into a RecommendViewHolder, each looked up under
 * source so ids can repeat across rows; a missing or mistyped view throws at bind with the field
 * named.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a recommend row (and the recommend header) of video_list_recommend_item.
 */
public class VideoListAdapter$RecommendViewHolder$$ViewBinder<T extends VideoListAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * No listener is set, so a tap on the row or its image must be handled by the code that owns the
   * holder.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_list_recommend_content, "field 'content'");
    target.content = finder.castView(view, R.id.video_list_recommend_content, "field 'content'");
    // Same id as in the comment row holder; the scoped lookup keeps each row's copy separate.
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
    target.flCommentHead = finder.castView(view, R.id.fl_comment_head, "field 'flCommentHead'");
    view = finder.findRequiredView(source, R.id.recommend_video_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.recommend_video_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recommend_video_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.recommend_video_item_image, "field 'imageView'");
    // detail0 to detail3 are four separate required views, so the row layout must carry all four
    // ids.
    view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
    target.detail0 = finder.castView(view, R.id.detail0, "field 'detail0'");
    view = finder.findRequiredView(source, R.id.detail1, "field 'detail1'");
    target.detail1 = finder.castView(view, R.id.detail1, "field 'detail1'");
    view = finder.findRequiredView(source, R.id.detail2, "field 'detail2'");
    target.detail2 = finder.castView(view, R.id.detail2, "field 'detail2'");
    view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
    target.detail3 = finder.castView(view, R.id.detail3, "field 'detail3'");
  }

  /**
   * Nulls all eight fields and leaves the views themselves unchanged.
   */
  @Override
  public void unbind(T target) {
    target.content = null;
    target.flCommentHead = null;
    target.title = null;
    target.imageView = null;
    target.detail0 = null;
    target.detail1 = null;
    target.detail2 = null;
    target.detail3 = null;
  }
}
