/*
 * Fills a TopHolder's view fields from the top-comment row layout and clears them again. bind
 * looks up all thirteen ids in the source through the ButterKnife Finder, whose findRequiredView
 * fails with the quoted field name when a view is absent. castView casts the found view to the
 * field's declared type. unbind sets the same thirteen fields back to null so the holder stops
 * referencing the row's views. ButterKnife finds this class by its name when TopHolder's
 * constructor calls ButterKnife.bind(this, view).
 */
package com.galvovex.product.comment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * The type parameter lets the same binder serve TopHolder or any subclass, since it only writes
 * fields that TopHolder declares.
 */
public class ReplyAdapter$TopHolder$$ViewBinder<T extends ReplyAdapter.TopHolder> implements ButterKnife.ViewBinder<T> {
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
        // jubaoBtn is declared as a plain View in TopHolder, so the found view is stored without a
        // castView step; the same holds for backToArticle below.
        target.jubaoBtn = (View) finder.findRequiredView(source, R.id.more_jubao, "field 'jubaoBtn'");
        //目标view
        target.newsImg = finder.castView((View) finder.findRequiredView(source, R.id.news_content_img, "field 'newsImg'"), R.id.news_content_img, "field 'newsImg'");
        target.newsTitle = finder.castView((View) finder.findRequiredView(source, R.id.news_content_title, "field 'newsTitle'"), R.id.news_content_title, "field 'newsTitle'");
        target.backToArticle = (View) finder.findRequiredView(source, R.id.back_to_article, "field 'backToArticle'");
    }

    /**
     * Must clear exactly the fields that bind sets; a field bound in bind but not cleared here
     * would keep its view referenced after unbinding.
     */
    @Override
    public void unbind(T target) {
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
        target.newsImg = null;
        target.newsTitle = null;
        target.backToArticle = null;
    }
}
