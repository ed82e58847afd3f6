/*
 * Single entry point for loading one article's detail.
 */
package com.galvovex.product.newsdetail.presenter;

/**
 * 加载一条稿件的详情。
 */
public interface NewsDetailPresenter {
    void load();
}
