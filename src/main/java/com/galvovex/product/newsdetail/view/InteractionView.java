package com.galvovex.product.newsdetail.view;

/**
 * The reader's interactions on an article screen: following its author, and the comment box.
 */
public interface InteractionView extends FollowView {

    void onCommentStart();

    void onCommentEnd();

    void onCommentSuccess(String info);

    void onCommentFailed(String error);

    void onCommentCancel();
}
