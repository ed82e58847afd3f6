/*
 * Callback that switches the video detail page to a recommended video.
 */
package com.galvovex.product.newsdetail.view;

/**
 * 视频详情页列表里的点击：点推荐的视频时在本页换成那条视频。
 */
public interface VideoDetailView {
    void onNewsChanged(int newsId, String leftImageUrl);
}
