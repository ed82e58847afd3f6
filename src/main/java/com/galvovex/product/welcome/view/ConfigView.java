/*
 * SplashPresenterImpl calls hideLoading first, then showMessage on failure, then onConfigLoaded.
 */
package com.galvovex.product.welcome.view;

import com.galvovex.product.welcome.beans.ConfigResponse;

/**
 * 接收站点配置的界面。
 */
public interface ConfigView {
    /**
     * @param configResponse 服务端的配置；请求失败时为缓存的配置，没有缓存时为 null
     */
    void onConfigLoaded(ConfigResponse configResponse);

    void showMessage(String content);

    void hideLoading();
}
