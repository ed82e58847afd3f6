/*
 * Lets the user write a tip and a contact number and posts them to the server's postBaoliao
 * endpoint, along with the column id, sid and the user's uid and nick name. submit checks a busy
 * flag and then the trimmed text before building the form. The flag is set just before the request
 * and cleared in both callbacks, so a tap in between only shows a wait message. A reply whose
 * "success" is true clears both fields; any other reply shows a failure message.
 */
package com.galvovex.shihuabao.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The tip-off (报料) page: the user writes a tip and a way to reach them and sends it to the
 * server (postBaoliao), which keeps it. Hosted by the home screen's 报料 tab and BaoLiaoActivity.
 */
public class HomeBaoliaoFragment extends BaseFragment {
    /** the longest tip the server takes */
    public static final int MAX_LENGTH = 1000;

    /**
     * Column the tip is filed under, read from the "thisAttID" argument; Bundle.getInt gives 0
     * when that argument is missing.
     */
    private int columnId;
    private EditText edtContent;
    private EditText edtPhone;
    /**
     * True from the moment a request is sent until its callback runs.
     */
    private boolean submitting = false;

    @Override
    protected void initArguments(Bundle arguments) {
        columnId = arguments.getInt("thisAttID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_baoliao_fragment;
    }

    @Override
    protected void initViews() {
        edtContent = (EditText) rootView.findViewById(R.id.edt_baoliao_content);
        edtPhone = (EditText) rootView.findViewById(R.id.edt_baoliao_phone);
        rootView.findViewById(R.id.btn_baoliao_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (submitting) {
            ToastUtil.show(context, getString(R.string.baoliao_now_tijiao));
            return;
        }
        String content = edtContent.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(context, getString(R.string.baoliao_input_content));
            return;
        }
        // Length is counted after trimming, so 1000 characters pass and 1001 are refused.
        if (content.length() > MAX_LENGTH) {
            ToastUtil.show(context, getString(R.string.baoliao_content_too_long));
            return;
        }
        Account user = getAccountInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", getString(R.string.post_sid));
        params.put("columnId", "" + columnId);
        params.put("content", content);
        // The phone text is sent trimmed and unchecked, and may be empty.
        params.put("phone", edtPhone.getText().toString().trim());
        // Without an account the tip goes as uid "0", under the generic mobile-user name.
        params.put("uid", user != null ? "" + user.getUid() : "0");
        params.put("userName", user != null ? user.getNickName() : getString(R.string.base_mobile_user));
        submitting = true;
        HttpClient.getInstance().post(getString(R.string.app_global_address) + "postBaoliao", params,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The flag is cleared before the isAdded check, so the fragment can submit
                        // again even when this answer is dropped.
                        submitting = false;
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // A body that isn't a JSON object with a boolean "success" lands in
                            // the catch and is reported as a failure, the same as "success" false.
                            if (new JSONObject(result).getBoolean("success")) {
                                ToastUtil.show(context, getString(R.string.baoliao_submit_success));
                                edtContent.setText("");
                                edtPhone.setText("");
                                return;
                            }
                        } catch (JSONException e) {
                            // not an answer of postBaoliao: a failure
                        }
                        ToastUtil.show(context, getString(R.string.upload_fail_replay));
                    }

                    @Override
                    public void onFail(String error) {
                        // The flag is reset here too, so a network failure doesn't block the next
                        // submit.
                        submitting = false;
                        if (isAdded()) {
                            ToastUtil.show(context, getString(R.string.upload_fail_replay));
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }
}
