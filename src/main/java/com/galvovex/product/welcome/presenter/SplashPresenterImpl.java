/*
 * Requests the config URL through HttpClient and always ends by calling the ConfigView's
 * hideLoading and then onConfigLoaded. A body that parses is stored in app.configResponse and
 * app.config and cached as raw text under a per-app key. A null or unparsable body is routed to
 * onFail, which shows the error and hands the view the cached config instead.
 */
package com.galvovex.product.welcome.presenter;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.view.ConfigView;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;

/**
 * 从服务端取站点配置（api/getConfig），成功后更新应用里的配置与缓存；
 * 失败时交给界面缓存的配置（"cache_config_appID_" + appId），并提示错误。
 */
public class SplashPresenterImpl implements SplashPresenter {
    private final Context context;
    private final ConfigView view;

    public SplashPresenterImpl(Context context, ConfigView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadConfig() {
        final ReaderApplication app = (ReaderApplication) context.getApplicationContext();
        final CacheManager cache = CacheManager.get(context);
        // One cached config per app id.
        final String key = "cache_config_appID_" + ReaderApplication.appId;
        String url = app.serverUrl + "getConfig?sid=" + context.getString(R.string.post_sid);
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // objectFromData returns null for text that is not a config, so a malformed body
                // takes the same failure path as a network error.
                ConfigResponse response = result == null ? null : ConfigResponse.objectFromData(result);
                if (response == null) {
                    onFail("配置数据有误");
                    return;
                }
                app.configResponse = response;
                app.config = response;
                // The raw text is cached, not the object, and only after it parsed, so onFail
                // later re-parses text that was accepted once.
                cache.put(key, result);
                view.hideLoading();
                view.onConfigLoaded(response);
            }

            @Override
            public void onFail(String error) {
                String cached = cache.getAsString(key);
                view.hideLoading();
                view.showMessage(error);
                // With no cache entry, or cached text that no longer parses, the view receives
                // null; the application's config fields stay as they were.
                view.onConfigLoaded(cached == null ? null : ConfigResponse.objectFromData(cached));
            }
        });
    }
}
