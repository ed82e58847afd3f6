/*
 * Screen where the user types feedback and posts it to the server. A text watcher keeps a live
 * character count; submitFeedback trims and checks the text, and postFeedback sends it. The
 * callback then either closes the screen or shows a failure toast. The submitting flag is shared
 * across these steps: it is set just before the request and cleared in the callback. The back key,
 * onBackPressed (which the nav image also reaches) and the home menu item all refuse to leave
 * while it is set; otherwise they finish at once on an empty box and call cancelAction when any
 * text is present.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.TypefaceEditText;
import com.galvovex.shihuabao.widget.TypefaceTextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity{

    @Bind(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @Bind(R.id.edt_feedback_content)
    TypefaceEditText edtFeedbackContent;
    @Bind(R.id.tv_feedback_wordnum)
    TypefaceTextView tvFeedbackWordnum;
    @Bind(R.id.btn_feedback_commit)
    Button btnFeedbackCommit;
    private String content, nickName, imei, uid;
    private boolean submitting = false;//用户是否正在提交反馈.提交过程中不允许点击返回
    /**
     * 存储用户信息的类
     **/
    public Account account = null;

    @Override
    protected void initParams(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return getString(R.string.voice_replay);
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }
    @Override
    protected void initWidgets() {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        edtFeedbackContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the raw length, spaces included, while validateContent checks
                // the trimmed text. So 1001 characters ending in a space turn the counter red
                // here, yet still pass the 1000 limit on submit.
                tvFeedbackWordnum.setText(s.length() + "");
                if(s.length() > 1000) {
                    tvFeedbackWordnum.setTextColor(Color.parseColor("#ff0000"));
                }
                else {
                    tvFeedbackWordnum.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }

    /**
     * Both bound views land here. The back image goes through onBackPressed, so it gets the same
     * submitting and unsaved-text checks as the back key.
     */
    @OnClick({R.id.img_left_navagation_back, R.id.btn_feedback_commit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_left_navagation_back:
                onBackPressed();
                break;
            case R.id.btn_feedback_commit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback(){
        // 获取 账户信息
        content = edtFeedbackContent.getText().toString().trim();
        // With no account, uid falls back to "0" and nickName to the generic mobile-user string.
        // The request built below carries only the sid resource and the trimmed content.
        if (account != null) {
            uid = account.getUid() + "";
            nickName = account.getNickName();
        } else {
            uid = "0";
            nickName = getString(R.string.base_mobile_user);
        }
        imei = getIMEI(context);
        // When validation fails, nothing is sent and submitting stays false, so the user can still
        // leave the normal way.
        if (validateContent()) {
            hideKeyboard(edtFeedbackContent);
            HashMap<String,String> params = new HashMap<>();
            params.put("sid", getResources().getString(R.string.post_sid));
            params.put("content", content);
            // Set before the post so that back presses during the request are refused.
            // handleSuccess and handleFail each clear it again.
            submitting = true;
            postFeedback(getFeedbackUrl(), params);
        }
    }
    // 隐藏软件盘
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * 获取意见反馈URL
     */
    private String getFeedbackUrl() {
        // The endpoint is the global base-address resource with "feedBack?" appended to it.
        String url = getResources().getString(R.string.app_global_address) + "feedBack?";
        return url;
    }

    /**
     * 获取手机IMEI
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    private void postFeedback(String url, HashMap<String, String> params) {
        HttpClient.getInstance().post(url, params, new RequestCallback() {

            @Override
            public void onStart() {

            }

            public void handleSuccess(String info) {
                // Clearing the flag first means even a null or empty response lets the user leave
                // again, although no toast is shown in that case.
                submitting = false;
                LogUtil.d(TAG, TAG + "-postSubmitFeedback-onSuccess-" + info);
                if (info != null && !info.equals("")){
                    try {
                        // If "success" is true, a toast is shown and the screen closes. A false
                        // value, invalid JSON, or a missing "success" key (getBoolean throws
                        // JSONException) all give the same failure toast and keep the screen open.
                        JSONObject json = new JSONObject(info);
                        boolean success = json.getBoolean("success");
                        if (success) {
                            ToastUtil.show(context,getResources().getString(R.string.ask_feedback_submint_success));
                            finish();
                        }else {
                            ToastUtil.show(context, getString(R.string.upload_fail_replay));
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(context, getString(R.string.upload_fail_replay));
                    }
                    submitting = false;
                }
            }

            public void handleFail(String info) {
                ToastUtil.show(context, getString(R.string.upload_fail_replay));
                LogUtil.d(TAG, TAG + "-postSubmitFeedback-onFail-" + info);
                submitting = false;
            }

            @Override
            public void onFail(Object info) {
                // Both results are cast to String, so the client must deliver String payloads;
                // anything else throws ClassCastException here.
                handleFail((String)info);
            }

            @Override
            public void onSuccess(Object info) {
                handleSuccess((String)info);
            }
        });
    }


    /**
     * Works on content that submitFeedback has already trimmed. Text StringUtil.isEmpty rejects
     * gets one toast; more than 1000 characters gets another. Exactly 1000 characters passes.
     */
    private boolean validateContent(){
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(context,getString(R.string.input_replay_content),Toast.LENGTH_LONG).show();
            return false;
        } else if (content.length() > 1000) {
            Toast.makeText(context,getString(R.string.input_replay_content_almit),Toast.LENGTH_LONG).show();
            return false;
        }else
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The base class finishes on home, which would skip the choice below.
        if (id != android.R.id.home)
            super.onOptionsItemSelected(item);
        // While a submit is running, the home item only shows a toast. Otherwise any text, even
        // spaces alone (the check is on the untrimmed text), goes to cancelAction, and an empty
        // box finishes directly.
        if(id == android.R.id.home){
            if (submitting) {
                ToastUtil.show(context, getString(R.string.baoliao_now_tijiao));
            } else {
                if (!edtFeedbackContent.getText().toString().equals("")) {
                    cancelAction();
                } else {
                    finish();
                }
            }
        }
        // Returns true for every item, so the event counts as handled whatever the base class did.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Applies the same three-way choice as the home item and the back key.
        if (submitting) {
            ToastUtil.show(context, getString(R.string.baoliao_now_tijiao));
        } else {
            if (!edtFeedbackContent.getText().toString().equals("")) {
                cancelAction();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled here. Returning true skips
        // super.onKeyDown for it, while auto-repeat events and all other keys still go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (submitting) {
                ToastUtil.show(context, getString(R.string.baoliao_now_tijiao));
            } else {
                if (!edtFeedbackContent.getText().toString().equals("")) {
                    cancelAction();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
