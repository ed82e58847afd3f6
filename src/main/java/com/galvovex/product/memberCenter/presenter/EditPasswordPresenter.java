/*
 * Sends a password change as a POST through the shared HttpClient to the app's global address with
 * changePassword appended. The request carries the uid, the old and new passwords and the site id.
 * Progress shows when the request starts. Since the result travels on the default EventBus, the
 * screen must be registered there to receive it. A missing account, an unparsable answer and a
 * network failure each reach view.onError with a fixed message.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.product.memberCenter.contract.EditPasswordView;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.beans.Account;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Changes the logged-in user's password on the server. The answer goes out as a
 * PasswordResultEvent with the server's message; a request that fails goes to the view's onError.
 */
public class EditPasswordPresenter {

    private final EditPasswordView view;

    public EditPasswordPresenter(EditPasswordView view) {
        this.view = view;
    }

    /** Both passwords come encoded. */
    public void changePassword(Account account, String oldPassword, String newPassword, int siteId) {
        // Without an account, nothing is sent and no progress is shown.
        if (account == null) {
            view.onError(ReaderApplication.applicationContext.getString(R.string.member_not_login));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns the uid, and the site id below, into their text form; for example, 7
        // becomes "7".
        params.put("uid", account.getUid() + "");
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("siteID", siteId + "");
        String url = ReaderApplication.applicationContext.getString(R.string.app_global_address) + "changePassword";
        HttpClient.getInstance().post(url, params, new RequestCallback<String>() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onSuccess(String result) {
                // optBoolean yields false when success is missing, so such an answer reads as a
                // failed change.
                try {
                    JSONObject json = new JSONObject(result);
                    EventBus.getDefault().post(new MemberEvents.PasswordResultEvent(
                            json.optBoolean("success"), json.optString("msg")));
                } catch (JSONException e) {
                    view.onError(ReaderApplication.applicationContext.getString(R.string.SERVER_ERROR_INFO));
                }
            }

            @Override
            public void onFail(String error) {
                // The client's own error text is dropped, and the fixed network message is shown
                // instead.
                view.onError(ReaderApplication.applicationContext.getString(R.string.NET_ERROR_INFO));
            }
        });
    }
}
