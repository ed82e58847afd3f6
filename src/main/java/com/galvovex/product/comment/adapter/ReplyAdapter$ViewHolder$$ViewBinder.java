/*
 * Fills the view fields of a reply row's ViewHolder from the row layout, and clears them again.
 * bind looks up each id with findRequiredView, where the quoted text names the field in the error
 * raised when that id is absent. castView then converts the found view to the field's type. unbind
 * sets the same eleven fields to null, so the holder no longer keeps the row's views.
 */
package com.galvovex.product.comment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * T is bounded by ReplyAdapter.ViewHolder, so each field assigned below exists on any target
 * passed in.
 */
public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.userPhoto = finder.castView((View) finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'userPhoto'"), R.id.newcomment_user_photo, "field 'userPhoto'");
        target.userName = finder.castView((View) finder.findRequiredView(source, R.id.text_newcomment_author, "field 'userName'"), R.id.text_newcomment_author, "field 'userName'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.text_newcomment_time, "field 'time'"), R.id.text_newcomment_time, "field 'time'");
        target.commentTime = finder.castView((View) finder.findRequiredView(source, R.id.newcomment_great_count, "field 'commentTime'"), R.id.newcomment_great_count, "field 'commentTime'");
        target.priseBtn = finder.castView((View) finder.findRequiredView(source, R.id.comment_prise_fl, "field 'priseBtn'"), R.id.comment_prise_fl, "field 'priseBtn'");
        target.greatView = finder.castView((View) finder.findRequiredView(source, R.id.newcomment_great_image, "field 'greatView'"), R.id.newcomment_great_image, "field 'greatView'");
        target.greatCancleView = finder.castView((View) finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'greatCancleView'"), R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
        target.commentContent = finder.castView((View) finder.findRequiredView(source, R.id.text_newcomment_content, "field 'commentContent'"), R.id.text_newcomment_content, "field 'commentContent'");
        target.newDianzan = finder.castView((View) finder.findRequiredView(source, R.id.dianzan_tv, "field 'newDianzan'"), R.id.dianzan_tv, "field 'newDianzan'");
        // jubaoBtn and new_divider are plain View fields, so the found view is assigned directly,
        // with no castView step.
        target.jubaoBtn = (View) finder.findRequiredView(source, R.id.more_jubao, "field 'jubaoBtn'");
        target.new_divider = (View) finder.findRequiredView(source, R.id.new_divider, "field 'new_divider'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field: a field added to bind needs its null assignment here as
        // well.
        target.userPhoto = null;
        target.userName = null;
        target.time = null;
        target.commentTime = null;
        target.priseBtn = null;
        target.greatView = null;
        target.greatCancleView = null;
        target.commentContent = null;
        target.newDianzan = null;
        target.jubaoBtn = null;
        target.new_divider = null;
    }
}
