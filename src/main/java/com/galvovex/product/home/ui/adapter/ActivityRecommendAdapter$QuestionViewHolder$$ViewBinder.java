/*
 * Binds the seven views of an ActivityRecommendAdapter.QuestionViewHolder row to the holder's
 * fields with ButterKnife, and unbind nulls them; no click listeners are set here.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class ActivityRecommendAdapter$QuestionViewHolder$$ViewBinder<T extends ActivityRecommendAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'titile'");
        target.titile = finder.castView(view, R.id.news_item_title, "field 'titile'");
        view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
        target.detail0 = finder.castView(view, R.id.detail0, "field 'detail0'");
        // Field names differ from the ids here: detail1 fills startTime and detail2 fills
        // countJoin, so renaming a field or an id means changing this binding to match.
        view = finder.findRequiredView(source, R.id.detail1, "field 'startTime'");
        target.startTime = finder.castView(view, R.id.detail1, "field 'startTime'");
        view = finder.findRequiredView(source, R.id.detail2, "field 'countJoin'");
        target.countJoin = finder.castView(view, R.id.detail2, "field 'countJoin'");
        view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
        target.detail3 = finder.castView(view, R.id.detail3, "field 'detail3'");
        // The row layout must carry news_item_image and tv_newsitem_tag as well as the detail ids,
        // since every lookup here is required.
        view = finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
        target.image = finder.castView(view, R.id.news_item_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tag'");
        target.tag = finder.castView(view, R.id.tv_newsitem_tag, "field 'tag'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields detaches the holder from the row's views.
        target.titile = null;
        target.detail0 = null;
        target.startTime = null;
        target.countJoin = null;
        target.detail3 = null;
        target.image = null;
        target.tag = null;
    }
}
