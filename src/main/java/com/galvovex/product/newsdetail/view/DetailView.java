package com.galvovex.product.newsdetail.view;

/**
 * The collect button of a detail screen: the state read from the server, and a collect or
 * uncollect request going out and its answer ("true" when done).
 */
public interface DetailView {

    void setCollectState(boolean isCollect);

    void onCollectStart();

    void onCollectResult(String isCollectResult);
}
