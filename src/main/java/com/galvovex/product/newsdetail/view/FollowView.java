package com.galvovex.product.newsdetail.view;

import java.util.HashMap;

/**
 * A screen that follows an article's author: the state read from the server, and a follow or
 * unfollow request going out and its answer (e.g. {"success": "true"}).
 */
public interface FollowView {

    void onFollowStart();

    void onFollowResult(HashMap<String, String> data);

    void onUnfollowStart();

    void onUnfollowResult(HashMap<String, String> data);

    void clearFollowState();

    void setFollowState(Boolean isSub);
}
