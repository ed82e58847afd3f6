/*
 * Lets one screen serve as the video detail view and also as the article ContentView and the
 * collect DetailView. The default methods turn those interfaces' calls into the video screen's own
 * callbacks, so an implementer writes only the abstract ones.
 */
package com.galvovex.product.newsdetail.contract;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.newsdetail.view.DetailView;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;

import java.util.List;

/**
 * 视频详情页：视频稿件、可播放地址、推荐视频、评论与收藏状态。
 * 它也是文章详情的 ContentView 与收藏的 DetailView：那两者的回调在这里转成视频页的回调。
 */
public interface VideoDetailView extends com.galvovex.product.newsdetail.view.VideoDetailView, ContentView, DetailView {
    void onLoadStart();

    void onLoadComplete();

    void onAlert(String alert);

    void onLoadError(String url);

    void onLoadEmpty();

    void playVideo(String url);

    void onRecommendsLoaded(List<VideoRecommendBean> recommends);

    void onCommentsLoaded(List<Comment> comments);

    void showDetail(NewsDetailResponse news);

    /** 收藏请求发出，等结果时按钮不可点 */
    void disableCollectButtons();

    void updateCollectState(boolean isCollected);

    @Override
    default void showProgress(boolean visiable) {
        // true maps to onLoadStart and false to onLoadComplete.
        if (visiable) {
            onLoadStart();
        } else {
            onLoadComplete();
        }
    }

    @Override
    default void showError(boolean visiable, Throwable e) {
        // A hide request is dropped; a null throwable gives onLoadError a null message.
        if (visiable) {
            onLoadError(e == null ? null : e.getMessage());
        }
    }

    /**
     * Ignored in both directions; the content appears through showDetail.
     */
    @Override
    default void showContent(boolean visiable) {
    }

    @Override
    default void showNewsDetail(Object obj) {
        // Throws ClassCastException unless obj is a NewsDetailResponse; a null passes through as
        // null.
        showDetail((NewsDetailResponse) obj);
    }

    @Override
    default void showToast(String info) {
        onAlert(info);
    }

    @Override
    default void setCollectState(boolean isCollect) {
        updateCollectState(isCollect);
    }

    @Override
    default void onCollectStart() {
        // A collect start only disables the buttons; the result arrives later through
        // setCollectState.
        disableCollectButtons();
    }
}
