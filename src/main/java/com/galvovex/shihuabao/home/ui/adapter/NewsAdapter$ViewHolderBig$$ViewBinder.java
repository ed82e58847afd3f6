package com.galvovex.shihuabao.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;

/**
 * Fills a NewsAdapter.ViewHolderBig with the fourteen text, image and icon views of a big-image
 * news row. This covers the large image, the read and comment counts, the publish time, the tag,
 * the abstract and the live-stream time and reminder. bind must run on a row view before the
 * holder's fields are used, and unbind sets the same fourteen fields back to null.
 */
public class NewsAdapter$ViewHolderBig$$ViewBinder<T extends NewsAdapter.ViewHolderBig> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The local view is reused for every lookup: findRequiredView finds the view by id under
    // source, and castView then types it for the field.
    View view;
    // Ids are searched only inside source, so tv_news_item_title bound here and in the other
    // holders always refers to the current row's view.
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    // The large image has its own id, so a row layout that holds only img_news_item_image fails
    // here.
    view = finder.findRequiredView(source, R.id.img_news_item_big_image, "field 'imgNewsItemBigImage'");
    target.imgNewsItemBigImage = finder.castView(view, R.id.img_news_item_big_image, "field 'imgNewsItemBigImage'");
    view = finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    target.tvNewsItemType = finder.castView(view, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    // Each icon and its count are separate views, found by separate ids.
    view = finder.findRequiredView(source, R.id.img_read_count_ico, "field 'imgReadCountIco'");
    target.imgReadCountIco = finder.castView(view, R.id.img_read_count_ico, "field 'imgReadCountIco'");
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.img_comment_count_ico, "field 'imgCommentCountIco'");
    target.imgCommentCountIco = finder.castView(view, R.id.img_comment_count_ico, "field 'imgCommentCountIco'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'");
    target.imgNewsItemTimeIcon = finder.castView(view, R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'");
    view = finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    target.tvNewsItemPublishTime = finder.castView(view, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    // The tag is bound both as text and as image. Every lookup is required, so the layout must
    // contain both.
    view = finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    target.tvNewsItemTag = finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    view = finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
    target.tvNewsItemAbstract = finder.castView(view, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
    // The live-stream time and reminder are bound for every big row, so a layout without them
    // fails the whole bind.
    view = finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    target.tvNewsItemLivingTime = finder.castView(view, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    view = finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
    target.tvNewsLivingReminder = finder.castView(view, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears each field that bind set, in the same order.
    target.tvNewsItemTitle = null;
    target.imgNewsItemBigImage = null;
    target.tvNewsItemType = null;
    target.imgReadCountIco = null;
    target.tvReadCount = null;
    target.imgCommentCountIco = null;
    target.tvCommentCount = null;
    target.imgNewsItemTimeIcon = null;
    target.tvNewsItemPublishTime = null;
    target.tvNewsItemTag = null;
    target.imgNewsItemTag = null;
    target.tvNewsItemAbstract = null;
    target.tvNewsItemLivingTime = null;
    target.tvNewsLivingReminder = null;
  }
}
