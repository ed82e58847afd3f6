/*
 * Sends a password reset to the server and reports the outcome to a ForgetPwView: showProgress
 * when the request starts, hideProgress on any reply, then either onPasswordChanged with the
 * server's success flag or onError with a localized message.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.product.memberCenter.contract.ForgetPwView;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sets a new password for a phone number whose SMS code has been checked. The view learns
 * whether the server changed it; a request that fails goes to onError.
 */
public class ForgetPwPresenter {

    private final ForgetPwView view;

    public ForgetPwPresenter(ForgetPwView view) {
        this.view = view;
    }

    /** form: phone, password (encoded). */
    public void resetPassword(HashMap form, int siteId) {
        // Values are read from a raw map; String.valueOf turns a missing key into the text "null",
        // so callers must fill both entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", String.valueOf(form.get("phone")));
        params.put("password", String.valueOf(form.get("password")));
        // siteId is sent as decimal text, for example 7 becomes "7".
        params.put("siteID", siteId + "");
        String url = ReaderApplication.applicationContext.getString(R.string.app_global_address) + "forgetPassword";
        HttpClient.getInstance().post(url, params, new RequestCallback<String>() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onSuccess(String result) {
                view.hideProgress();
                try {
                    // optBoolean yields false when "success" is absent or not readable as a
                    // boolean, so {"success":true} reports a change and {} reports none; only a
                    // body that is not a JSON object reaches the catch.
                    view.onPasswordChanged(new JSONObject(result).optBoolean("success"));
                } catch (JSONException e) {
                    view.onError(ReaderApplication.applicationContext.getString(R.string.SERVER_ERROR_INFO));
                }
            }

            @Override
            public void onFail(String error) {
                view.hideProgress();
                // The callback's own error text is dropped; the view always gets the same network
                // message.
                view.onError(ReaderApplication.applicationContext.getString(R.string.NET_ERROR_INFO));
            }
        });
    }
}
