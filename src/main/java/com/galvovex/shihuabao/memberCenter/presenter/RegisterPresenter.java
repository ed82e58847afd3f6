/*
 * Sends the registration form to the server's register path and always answers through
 * LoginView2.registComplete. The view gets the parsed Account on an answer, or null when the
 * answer is not readable or the request fails. The answer's success flag is not checked here, so
 * the view has to check it. Nothing is cached or marked as logged in, unlike a login.
 */
package com.galvovex.shihuabao.memberCenter.presenter;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.view.LoginView2;
import com.galvovex.shihuabao.util.LogUtil;

import java.util.HashMap;

/**
 * Creates an account on the server; the view gets the server's answer, or null when the request
 * failed or the answer could not be read.
 */
public class RegisterPresenter {

    private static final String TAG = "RegisterPresenter";

    private final LoginView2 view;

    public RegisterPresenter(LoginView2 view) {
        this.view = view;
    }

    /** params: nickName, mobile, password (encoded), sid. */
    public void register(HashMap<String, String> params) {
        // The address is read from the application's resources on each call, so no init step comes
        // first.
        String url = ReaderApplication.applicationContext.getResources().getString(R.string.app_global_address) + "register";
        HttpClient.getInstance().post(url, params, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                Account account = null;
                // Gson reports malformed JSON as a RuntimeException; it is logged and account
                // stays null.
                try {
                    account = Account.objectFromData(result);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, TAG + "-register-bad answer-" + e);
                }
                view.registComplete(account);
            }

            @Override
            public void onFail(String error) {
                LogUtil.e(TAG, TAG + "-register-fail-" + error);
                view.registComplete(null);
            }
        });
    }
}
