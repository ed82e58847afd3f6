/*
 * Declares one entry point, start, which returns nothing; results reach callers by other means.
 */
package com.galvovex.product.welcome.presenter;

/**
 * 列表数据的加载者：start 开始首次加载。
 */
public interface LocPresenter {
    void start();
}
