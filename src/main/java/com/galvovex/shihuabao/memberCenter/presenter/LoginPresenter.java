package com.galvovex.shihuabao.memberCenter.presenter;

import android.content.Context;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.view.LoginView;
import com.galvovex.shihuabao.util.LogUtil;

import java.util.HashMap;

/**
 * Logs in on the server, with the phone number and encoded password or with a third-party
 * account. A successful login is kept as the session (cache "login", the login flag) before the
 * view gets the server's Account.
 */
public class LoginPresenter {

    private static final String TAG = "LoginPresenter";

    private final Context context;
    private final LoginView view;
    private String baseUrl;

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    /** Reads the server address; called once before the first login. */
    public void init() {
        baseUrl = context.getResources().getString(R.string.app_global_address);
    }

    /** params: mobile, password (encoded), sid, deviceID. */
    public void login(HashMap<String, String> params) {
        post("login", params, false);
    }

    /** params: sid, code (the platform's user id), uType, nickName, deviceID. */
    public void loginThirdParty(HashMap<String, String> params, String userPhoto) {
        params.put("userPhoto", userPhoto == null ? "" : userPhoto);
        post("loginByOther", params, true);
    }

    private void post(String path, HashMap<String, String> params, final boolean isLoginOthers) {
        if (baseUrl == null) {
            init();
        }
        HttpClient.getInstance().post(baseUrl + path, params, new RequestCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                LogUtil.d(TAG, TAG + "-login-" + result);
                Account account = null;
                try {
                    account = Account.objectFromData(result);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, TAG + "-login-bad answer-" + e);
                }
                if (account != null && account.isSuccess()) {
                    // the session: the account where the base classes read it
                    CacheManager.get(context).put("login", Account.objectToString(account));
                    ReaderApplication.getInstance().isLogins = true;
                }
                view.loginComplete(account, isLoginOthers);
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                LogUtil.e(TAG, TAG + "-login-fail-" + error);
                view.showError(context.getResources().getString(R.string.login_neterror));
            }
        });
    }
}
