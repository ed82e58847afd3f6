/*
 * One call that returns nothing; SplashPresenterImpl delivers the result to a ConfigView instead.
 */
package com.galvovex.product.welcome.presenter;

/**
 * 加载站点配置。
 */
public interface SplashPresenter {
    void loadConfig();
}
