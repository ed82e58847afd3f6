/*
 * Fills a NewsAdapter.ViewHolderNomal from one row layout that holds two blocks, a single-image
 * block and a three-image block, plus an abstract view. All twenty-four views are bound at once,
 * whatever the row's item looks like, so the layout must contain both blocks in full. The
 * three-image block's views use ids ending in _1 or numbered 1 to 3, which keeps them apart from
 * the first block's. unbind clears all twenty-four fields.
 */
package com.galvovex.shihuabao.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

public class NewsAdapter$ViewHolderNomal$$ViewBinder<T extends NewsAdapter.ViewHolderNomal> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup searches source, the row's root view. Because both blocks live under it, their
    // views need distinct ids, which the _1 suffix provides.
    View view;
    // The single-image block's container gets a field of its own, next to the views inside it.
    view = finder.findRequiredView(source, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
    target.includeNewsListItemIncludeNomal = finder.castView(view, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    // The single image of the first block, id sa_img_news_image with no number.
    view = finder.findRequiredView(source, R.id.sa_img_news_image, "field 'saImgNewsImage'");
    target.saImgNewsImage = finder.castView(view, R.id.sa_img_news_image, "field 'saImgNewsImage'");
    view = finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    target.tvNewsItemType = finder.castView(view, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    view = finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    target.tvNewsItemTag = finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    // The read-count icon uses the mixed-case id readCount_ico and the comment icon uses
    // img_comment_ico. Other holders use other ids for these icons.
    view = finder.findRequiredView(source, R.id.readCount_ico, "field 'readCountIco'");
    target.readCountIco = finder.castView(view, R.id.readCount_ico, "field 'readCountIco'");
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.img_comment_ico, "field 'imgCommentIco'");
    target.imgCommentIco = finder.castView(view, R.id.img_comment_ico, "field 'imgCommentIco'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    target.tvNewsItemPublishTime = finder.castView(view, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    // The live-stream time and reminder are bound only for the first block; the three-image block
    // has no such views.
    view = finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    target.tvNewsItemLivingTime = finder.castView(view, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    view = finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
    target.tvNewsLivingReminder = finder.castView(view, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    // Container of the three-image block; the lookups that follow fill its fields.
    view = finder.findRequiredView(source, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
    target.includeNewsListItemIncludeNomalThreeImages = finder.castView(view, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
    // tv_news_item_title_1 is separate from tv_news_item_title above, so each block's title field
    // gets its own view.
    view = finder.findRequiredView(source, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
    target.tvNewsItemTitle1 = finder.castView(view, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
    // The three images go to fixed fields 1 to 3, in id order.
    view = finder.findRequiredView(source, R.id.sa_img_news_image1, "field 'saImgNewsImage1'");
    target.saImgNewsImage1 = finder.castView(view, R.id.sa_img_news_image1, "field 'saImgNewsImage1'");
    view = finder.findRequiredView(source, R.id.sa_img_news_image2, "field 'saImgNewsImage2'");
    target.saImgNewsImage2 = finder.castView(view, R.id.sa_img_news_image2, "field 'saImgNewsImage2'");
    view = finder.findRequiredView(source, R.id.sa_img_news_image3, "field 'saImgNewsImage3'");
    target.saImgNewsImage3 = finder.castView(view, R.id.sa_img_news_image3, "field 'saImgNewsImage3'");
    // This block binds a tag, read and comment counts, a publish time and a tag image, but no
    // count icons and no type label.
    view = finder.findRequiredView(source, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
    target.tvNewsItemTag1 = finder.castView(view, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
    view = finder.findRequiredView(source, R.id.tv_read_count_1, "field 'tvReadCount1'");
    target.tvReadCount1 = finder.castView(view, R.id.tv_read_count_1, "field 'tvReadCount1'");
    view = finder.findRequiredView(source, R.id.tv_comment_count_1, "field 'tvCommentCount1'");
    target.tvCommentCount1 = finder.castView(view, R.id.tv_comment_count_1, "field 'tvCommentCount1'");
    view = finder.findRequiredView(source, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
    target.tvNewsItemPublishTime1 = finder.castView(view, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
    target.imgNewsItemTag1 = finder.castView(view, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
    // The abstract has no _1 twin, so there is one abstract field for the whole row.
    view = finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
    target.tvNewsItemAbstract = finder.castView(view, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the fields in the order bind set them, so a cleared holder keeps no view of the
    // row.
    target.includeNewsListItemIncludeNomal = null;
    target.tvNewsItemTitle = null;
    target.saImgNewsImage = null;
    target.tvNewsItemType = null;
    target.tvNewsItemTag = null;
    target.readCountIco = null;
    target.tvReadCount = null;
    target.imgCommentIco = null;
    target.tvCommentCount = null;
    target.tvNewsItemPublishTime = null;
    target.tvNewsItemLivingTime = null;
    target.tvNewsLivingReminder = null;
    target.imgNewsItemTag = null;
    target.includeNewsListItemIncludeNomalThreeImages = null;
    target.tvNewsItemTitle1 = null;
    target.saImgNewsImage1 = null;
    target.saImgNewsImage2 = null;
    target.saImgNewsImage3 = null;
    target.tvNewsItemTag1 = null;
    target.tvReadCount1 = null;
    target.tvCommentCount1 = null;
    target.tvNewsItemPublishTime1 = null;
    target.imgNewsItemTag1 = null;
    target.tvNewsItemAbstract = null;
  }
}
