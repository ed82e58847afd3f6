/*
 * Shows the cached account at once, then asks the server for the current one and shows that.
 * Saving sends the edited nick name through the same request method. On a successful answer,
 * request stores the raw answer as the new account, refreshes the fields and posts a sticky
 * AccountEvent. Logout clears the login flag and the cached "login" entry and posts a sticky
 * LogoutEvent. request checks that flag, so a late answer is dropped. The password link only opens
 * the other screen.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.memberCenter.ui.EditPasswoedActivity;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user's details: nick name (editable), user id and points, fresh from the server;
 * links to the password change and logs out.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText etNickname;
    private TextView tvUid, tvScores;
    /**
     * The account on screen. It is set in initData, replaced by each successful answer, and
     * supplies the uid for both requests.
     */
    private Account account;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_info_activity;
    }

    @Override
    protected void initParams(Bundle params) {
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return getString(R.string.personal_info);
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void initWidgets() {
        etNickname = ButterKnife.findById(this, R.id.et_personal_nickname);
        tvUid = ButterKnife.findById(this, R.id.tv_personal_uid);
        tvScores = ButterKnife.findById(this, R.id.tv_personal_scores);
        ButterKnife.findById(this, R.id.btn_personal_save).setOnClickListener(this);
        ButterKnife.findById(this, R.id.tv_personal_edit_password).setOnClickListener(this);
        ButterKnife.findById(this, R.id.btn_personal_logout).setOnClickListener(this);
    }

    /** Without a logged-in account there is nothing to show: the screen closes. */
    @Override
    protected void initData() {
        account = getAccountInfo();
        if (account == null) {
            ToastUtil.show(context, getString(R.string.member_not_login));
            finish();
            return;
        }
        // Cached values fill the screen while getUserInfo runs; false means no "saved" toast on
        // its answer.
        showAccount();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", account.getUid() + "");
        request("getUserInfo", params, false);
    }

    private void showAccount() {
        etNickname.setText(account.getNickName());
        tvUid.setText(account.getUid() + "");
        tvScores.setText(account.getScores() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_personal_save:
                // Surrounding spaces are trimmed, so a name of only spaces counts as empty and is
                // not sent.
                String nickName = etNickname.getText().toString().trim();
                if (StringUtil.isEmpty(nickName)) {
                    ToastUtil.show(context, getString(R.string.personal_nickname_empty));
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", account.getUid() + "");
                params.put("nickName", nickName);
                // true makes a successful answer end with the "saved" toast.
                request("modifyUserInfo", params, true);
                break;
            case R.id.tv_personal_edit_password:
                startActivity(new Intent(this, EditPasswoedActivity.class));
                break;
            case R.id.btn_personal_logout:
                // request checks this flag to drop answers that arrive after logout.
                readApp.isLogins = false;
                mCache.remove("login");
                // Sticky, so subscribers that register later still receive the logout.
                EventBus.getDefault().postSticky(new MessageEvent.LogoutEvent("LoginOut"));
                ToastUtil.show(context, getString(R.string.personal_logged_out));
                finish();
                break;
        }
    }

    /**
     * A successful answer is the whole account: it replaces the cached one and is announced. One
     * that arrives after logout is dropped, so it can't log the user back in.
     */
    private void request(String path, HashMap<String, String> params, final boolean isSave) {
        String url = getString(R.string.app_global_address) + path;
        HttpClient.getInstance().post(url, params, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (!readApp.isLogins) {
                    return;
                }
                Account fresh = null;
                try {
                    fresh = Account.objectFromData(result);
                } catch (RuntimeException ignored) {
                }
                if (fresh == null || !fresh.isSuccess()) {
                    // A readable refusal shows the server's msg, and an unreadable answer shows
                    // the generic server error. Either way the screen keeps its previous values.
                    ToastUtil.show(context, fresh != null ? fresh.getMsg() : getString(R.string.SERVER_ERROR_INFO));
                    return;
                }
                account = fresh;
                // updateAccountInfo gets the raw answer text, not a re-serialised Account.
                updateAccountInfo(result);
                showAccount();
                // Sticky, so screens showing the account get the new values even if they register
                // later.
                EventBus.getDefault().postSticky(new MessageEvent.AccountEvent(fresh));
                if (isSave) {
                    ToastUtil.show(context, getString(R.string.personal_saved));
                }
            }

            @Override
            public void onFail(String error) {
                // A failed request leaves the account and the fields unchanged.
                ToastUtil.show(context, getString(R.string.NET_ERROR_INFO));
            }
        });
    }
}
