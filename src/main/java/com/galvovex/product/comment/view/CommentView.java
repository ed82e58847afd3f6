package com.galvovex.product.comment.view;

/**
 * A screen with the comment box: told whether the comment it sent was accepted.
 */
public interface CommentView {

    void onCommitResult(boolean result);
}
