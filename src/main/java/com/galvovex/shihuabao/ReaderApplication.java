package com.galvovex.shihuabao;

import android.content.Context;

import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.shihuabao.base.ActivityStackManager;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ColumnHolder;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.service.ColumnService;

/**
 * The program's Application: shared state of the screens. It extends the other version's
 * Application (server address, site, settings), so both versions' screens run on it. At start it
 * loads the site config and the home columns from the news server.
 */
public class ReaderApplication extends com.galvovex.product.ReaderApplication {

    public static Context applicationContext;
    private static ReaderApplication instance;

    /** set when the account was logged in on another device */
    public boolean isLoginOthers = false;
    public static boolean isThirdParyLogin = false;
    /** whether the register screen was opened to reset a forgotten password */
    public static boolean isForget = false;
    /** id of the column list shown last */
    public static int currentColumnID;
    /** address of the site's pages (e.g. configUrl + "/protocol.html"): the server address without "api/" and the last '/' */
    public String configUrl;

    public static ReaderApplication getInstace() {
        return instance;
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        String webRoot = serverUrl.replace("api/", "");
        configUrl = webRoot.endsWith("/") ? webRoot.substring(0, webRoot.length() - 1) : webRoot;
        loadConfig();
        loadColumns();
    }

    /**
     * Loads the site config: kept in configResponse/config and cached ("cache_config", and
     * "cache_config_appID_" + appId) for the screens. A failed or malformed answer leaves the
     * cached config as it was.
     */
    public void loadConfig() {
        String url = serverUrl + "getConfig?sid=" + getString(R.string.post_sid);
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ConfigResponse response = result == null ? null : ConfigResponse.objectFromData(result);
                if (response == null) {
                    onFail(result);
                    return;
                }
                configResponse = response;
                config = response;
                CacheManager cache = CacheManager.get(ReaderApplication.this);
                cache.put("cache_config", result);
                cache.put("cache_config_appID_" + appId, result);
            }

            @Override
            public void onFail(String error) {
                LogUtil.d("ReaderApplication", "loadConfig-onFail-" + error);
            }
        });
    }

    /**
     * Loads the home columns (the root's sub-columns) into ColumnHolder, hidden ones left out. A
     * failed or malformed answer leaves the held columns as they were.
     */
    public void loadColumns() {
        ColumnService.getInstance().loadColumns("0", new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = result == null ? null : ColumnsResponse.objectFromData(result);
                if (response == null || response.columns == null) {
                    onFail(result);
                    return;
                }
                ColumnHolder holder = ColumnHolder.getInstance();
                holder.columns.clear();
                for (NewColumn column : response.columns) {
                    if (column.isHide == 0) {
                        holder.columns.add(column);
                    }
                }
                holder.columnsUpdated = false;
            }

            @Override
            public void onFail(String error) {
                LogUtil.d("ReaderApplication", "loadColumns-onFail-" + error);
            }
        });
    }

    /** Closes every open screen. */
    public void exitApp() {
        ActivityStackManager.getInstance().finishAll();
    }
}
