/*
 * Stores the three views of the recommend header's info part into a RecommendHeaderInfo, looking
 * each one up under source.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the abstract and info texts of video_list_recommend_header_info.
 */
public class VideoListAdapter$RecommendHeaderInfo$$ViewBinder<T extends VideoListAdapter.RecommendHeaderInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Throws at bind, naming the field, if any of the three ids is missing or belongs to a view of
   * another type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The background and the abstract text are two separate views with their own ids, and both are
    // required.
    view = finder.findRequiredView(source, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
    target.abstractTextBg = finder.castView(view, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
    view = finder.findRequiredView(source, R.id.video_detail_abstract, "field 'abstractTextView'");
    target.abstractTextView = finder.castView(view, R.id.video_detail_abstract, "field 'abstractTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_info, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.video_detail_info, "field 'infoTextView'");
  }

  /**
   * Clears the three fields so the holder no longer holds the header's views.
   */
  @Override
  public void unbind(T target) {
    target.abstractTextBg = null;
    target.abstractTextView = null;
    target.infoTextView = null;
  }
}
