package com.galvovex.product.newsdetail.view;

/**
 * The article part of a detail screen: loading, error and content states and the loaded article.
 */
public interface ContentView {

    void showProgress(boolean visiable);

    void showError(boolean visiable, Throwable e);

    void showContent(boolean visiable);

    void showNewsDetail(Object obj);

    void showToast(String info);
}
