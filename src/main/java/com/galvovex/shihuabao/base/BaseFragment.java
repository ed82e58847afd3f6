/*
 * Adds to the lazy fragment base a ReaderApplication reference and the logged-in Account, parsed
 * from the cached "login" entry in onCreate. getAccount returns that onCreate snapshot, while
 * getAccountInfo re-reads the cache on each call.
 */
package com.galvovex.shihuabao.base;

import android.os.Bundle;
import android.view.View;

import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.util.LogUtil;

public abstract class BaseFragment extends BaseLazyFragment implements com.galvovex.shihuabao.welcome.view.base.BaseView {

    public ReaderApplication application = null;
    //缓存变量
    public CacheManager cache = CacheManager.get(ReaderApplication.applicationContext);
    //登陆用户变量
    public Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (application == null) {
            // activity was set in onAttach, which runs before onCreate.
            application = (ReaderApplication) activity.getApplication();
        }

        //获取缓存用户信息
        String account_str = cache.getAsString("login");
        LogUtil.log(TAG, TAG + "-BaseFragment-account_str-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * May be stale if the cache changed after onCreate; getAccountInfo does a fresh read.
     */
    public Account getAccount() {
        return account;
    }

    public Account getAccountInfo() {
        //获取缓存用户信息
        Account accountInfo = null;
        String account_str = cache.getAsString("login");
        LogUtil.log(TAG, TAG + "-getAccountInfo-" + account_str);
        // A null or blank entry returns null but leaves the previously loaded account field
        // unchanged.
        if (account_str != null && !account_str.trim().equals("")) {
            accountInfo = Account.objectFromData(account_str);
            account = accountInfo;
        }
        return accountInfo;
    }
}
