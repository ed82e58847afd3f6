/*
 * Resets a forgotten password after the phone number is verified with an SMS code through SMSSDK.
 * requestSmsCode asks the SDK for a code. The SDK callbacks are reposted on EventBus as
 * SmsCallbackEvent and handled on the main thread, and a successful code request starts a
 * 60-second countdown on the "get code" button. submitReset checks the form in order, then either
 * resets directly when the SDK reported smart verification, or first submits the code; the reset
 * is sent only after the SDK confirms it. Every form outcome is posted to this same activity as a
 * FormMessageEvent and shown as a toast. onDestroy unregisters EventBus and the SMS handler and
 * cancels the timer.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.product.memberCenter.contract.ForgetPwView;
import com.galvovex.product.memberCenter.presenter.ForgetPwPresenter;
import com.galvovex.shihuabao.util.PasswordEncoder;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealForgetPWActivity extends BaseActivity implements ForgetPwView {

    /**
     * These codes are both posted by this class and matched in receivedForgetPwdEvent, so their
     * values must stay distinct. codeSmsSent has no message and is posted with an empty string.
     */
    private final int codeServerError = 3;                   // 服务器连接失败
    private final int codeNetworkError = 4;                   // 网络连接失败
    private final int codeEmptyField = 5;                   // 必填信息不能为空
    private final int codeInvalidPhone = 6;                   // 手机号码格式错误
    private final int codePasswordLength = 7;                   // 密码长度须在6~15位之间
    private final int codePasswordMismatch = 8;                   // 密码不一致
    private final int codeResetSuccess = 9;                   // 修改密码成功,请登录
    private final int codeResetFailure = 10;                   // 修改密码失败
    private final int codeSmsFailure = 11;                   // 获取验证码失败
    private final int codeSmsSent = 12;                   // 验证码已发送
    private final int codePhoneEmpty = 13;                   // 手机号码不能为空
    private final int codeCodeEmpty = 14;                   // 验证码不能为空


    private final String serverErrorMessage = "服务器连接失败";
    private final String networkErrorMessage = "网络连接失败";
    private final String emptyFieldMessage = "必填信息不能为空";
    private final String invalidPhoneMessage = "手机号码格式错误";
    private final String passwordLengthMessage = "密码长度须在6~15位之间";
    private final String passwordMismatchMessage = "密码不一致";
    private final String resetSuccessMessage = "修改密码成功,请登录";
    private final String resetFailureMessage = "修改密码失败";
    private final String smsFailureMessage = "获取验证码失败";


    private final String phoneEmptyMessage = "手机号码不能为空";
    private final String codeEmptyMessage = "验证码不能为空";

    @Bind(R.id.forgetpwBtn)
    TypefaceButton forgetpwBtn;

    @Bind(R.id.tv_home_title)
    TextView title;

    @Bind(R.id.forgetpw_phone)
    TypefaceEditText forgetpw_phone;

    @Bind(R.id.forgetpw_password)
    TypefaceEditText forgetpwPassword;

    @Bind(R.id.forgetpw_two_password)
    TypefaceEditText forgetpwTwoPassword;

    @Bind(R.id.forgetpw_sms_code)
    TypefaceEditText forgetpw_sms_code;

    @Bind(R.id.forgetpw_get_sms)
    TypefaceButton forgetpwGetSms;

    @Bind(R.id.home_mainview_split)
    View split;

    /**
     * Both values are overwritten from the input fields on every submitReset call.
     */
    public String password, confirmPassword;

    private SmsCodeTimer codeTimer;

    private String phone;

    private ForgetPwPresenter presenter;

    private EventHandler smsEventHandler;

    /**
     * Taken from the Boolean data of the SDK's code-request callback. When it is true, submitReset
     * skips submitting the code and resets right away.
     */
    private boolean isSmartVerified;

    private String logTag = DealForgetPWActivity.class.getSimpleName();

    @OnClick({R.id.forgetpwBtn, R.id.forgetpw_get_sms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetpw_get_sms:  //获取验证码
                requestSmsCode();
                break;
            case R.id.forgetpwBtn:
                submitReset();
                break;
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        // This value is replaced by the phone field's text in submitReset and in requestSmsCode.
        phone = bundle.getString("phone");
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
        return "重置密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forgetpdactivity;
    }

    @Override
    protected void initWidgets() {
        // Needed for both @Subscribe handlers below. The matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        presenter = new ForgetPwPresenter(this);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (codeTimer != null) {
            codeTimer.cancel();
        }

        if(smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void showProgress() {
        // Disables the submit button while the presenter is working, so the reset cannot be sent
        // twice.
        forgetpwBtn.setEnabled(false);
        forgetpwBtn.setFocusable(false);
    }

    @Override
    public void hideProgress() {
        forgetpwBtn.setEnabled(true);
        forgetpwBtn.setFocusable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised with the key and secret from resources before the event handler
        // is registered.
        SMSSDK.initSDK(this, getString(R.string.login_appkey), getString(R.string.login_appsecret));
        registerSmsHandler();

        // 60 seconds in one-second ticks. onTick shows the whole seconds left, so 45300 ms
        // remaining reads "45s".
        codeTimer = new SmsCodeTimer(60*1000, 1000);
    }

    private void registerSmsHandler() {
        // The SDK callback only repackages its arguments. All handling happens in
        // getForgetPWSMSCodeSucessCallBack, which runs on the main thread.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                EventBus.getDefault().post(new MemberEvents.SmsCallbackEvent(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * The map holds the phone field's text and the encoded new password. The confirmation field is
     * not sent.
     */
    private HashMap collectFormData() {
        HashMap map = new HashMap();
        String encodedPassword = PasswordEncoder.encode(forgetpwPassword.getText().toString());
        map.put("phone", forgetpw_phone.getText().toString());
        map.put("password", encodedPassword);
        return map;
    }

    /**
     * 收到重置密码的表单信息后的各种情况表态
     * @param formMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedForgetPwdEvent(MemberEvents.FormMessageEvent formMessageEvent) {

        // Codes not listed here are ignored by the default case.
        switch (formMessageEvent.code) {
            case codeServerError:
                ToastUtils.show(context,serverErrorMessage);
                break;
            case codeNetworkError:
                ToastUtils.show(context,networkErrorMessage);
                break;
            case codeEmptyField:
                ToastUtils.show(context,emptyFieldMessage);
                break;
            case codeInvalidPhone:
                ToastUtils.show(context,invalidPhoneMessage);
                break;
            case codePasswordLength:
                ToastUtils.show(context,passwordLengthMessage);
                break;
            case codePasswordMismatch:
                ToastUtils.show(context,passwordMismatchMessage);
                break;
            case codeResetSuccess:
                 ToastUtils.show(context,resetSuccessMessage);
                break;
            case codeResetFailure:
                ToastUtils.show(context,resetFailureMessage);
                break;
            case codeSmsFailure:
                // Restores the "get code" button's blue text after a failed SMS step, undoing the
                // grey set in requestSmsCode.
                forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
                showToast(smsFailureMessage);
                break;
            case codePhoneEmpty:
                ToastUtils.show(context,phoneEmptyMessage);
                break;
            case codeCodeEmpty:
                ToastUtils.show(context,codeEmptyMessage);
                break;
            case codeSmsSent:
                // The countdown starts only after the SDK reports the code was sent. Its ticks
                // make the button unclickable.
                codeTimer.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPasswordChanged(boolean isChanged) {

        if (isChanged) {
            // Either result is shown as a toast through receivedForgetPwdEvent, and the screen
            // closes in both cases.
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeResetSuccess, resetSuccessMessage));
        } else {
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeResetFailure, resetFailureMessage));
        }

        finish();
    }

    /**
     * 点击修改密码事件
     */
    private void submitReset() {
        password = forgetpwPassword.getText().toString();
        confirmPassword = forgetpwTwoPassword.getText().toString();
        phone = forgetpw_phone.getText().toString();
        String verifyCode = forgetpw_sms_code.getText().toString();
        // Checks run in this order: phone, code, empty password, password length, confirmation.
        // The first failure posts its code and stops. After smart verification the code field
        // holds the text set by the callback, so the code check passes.
        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codePhoneEmpty, phoneEmptyMessage));
            return;
        }
        if (StringUtils.isBlank(verifyCode)) {
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeCodeEmpty, codeEmptyMessage));
            return;
        }
        // This is an exact empty check, not a blank check, so a password of only spaces falls
        // through to the length rule.
        if (password.equals("")) {
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeEmptyField, emptyFieldMessage));
        } else if (password.length() < 6 || password.length() > 15) {
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codePasswordLength, passwordLengthMessage));
        } else if (!password.equals(confirmPassword)) {
            EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codePasswordMismatch, passwordMismatchMessage));

        } else {
            // Without smart verification the code is submitted for +86 and this phone number. The
            // reset then happens in the SDK callback's event 3 success branch.
            if (isSmartVerified) {
                presenter.resetPassword(collectFormData(), readApp.siteId);
            } else {
                SMSSDK.submitVerificationCode("+86", phone, verifyCode);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetPWSMSCodeSucessCallBack(MemberEvents.SmsCallbackEvent smsCallbackEvent) {

        int event = smsCallbackEvent.event;
        int result = smsCallbackEvent.result;
        Object data = smsCallbackEvent.data;

        Log.i(logTag, "忘记密码event===" + event + ",result===" + result + ",data===" + data);
        // Only result -1 is taken as success. With event 2 it marks the code as sent, and with
        // event 3 it resets the password. Other successful events do nothing.
        if (result == -1) {
            if (event == 2) {
                EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeSmsSent, ""));
                // On success with event 2, the data is read as a Boolean. On failure, the data is
                // read as a Throwable.
                isSmartVerified = (Boolean) data;
                Log.i(logTag, "afterEvent: 获取验证码，smart:" + isSmartVerified);
                // This handler already runs on the main thread, so runOnUiThread runs the block
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSmartVerified) {
                            // Fills and locks the code field, so the user cannot edit it and
                            // submitReset's empty-code check passes.
                            forgetpw_sms_code.setText("已通过智能验证");
                            forgetpw_sms_code.setFocusable(false);
                            forgetpw_sms_code.setKeyListener(null);
                        } else {
                            showToast("验证码已发送");
                        }
                    }
                });
            } else if (event == 3) {
                Log.i(logTag, "afterEvent: 提交验证码成功");

                presenter.resetPassword(collectFormData(), readApp.siteId);
            }
        } else {
            // Both branches do the same thing: print the error and post codeSmsFailure, which
            // restores the button colour.
            if (event == 3) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeSmsFailure, smsFailureMessage));
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new MemberEvents.FormMessageEvent(codeSmsFailure, smsFailureMessage));
            }
        }
    }

    private void showToast(String mst) {
        ToastUtils.show(context,mst );
    }

    private void requestSmsCode() {
        phone = forgetpw_phone.getText().toString();
        // After a valid number is entered, the phone field is locked, so the number used for the
        // reset matches the one the code was sent to. The button stays grey until a failure or the
        // end of the countdown.
        if (AppUtils.isPhoneNumber(phone)) {
            forgetpw_phone.setFocusable(false);
            forgetpw_phone.setKeyListener(null);
            SMSSDK.getVerificationCode("+86", phone);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.text_color_999));
        } else {
            showToast("输入的电话号码不正确");
        }
    }

    //自定义倒计时类
    private class SmsCodeTimer extends CountDownTimer {
        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // Makes the button usable again, with its original text and theme colour.
            forgetpwGetSms.setText("获取");
            forgetpwGetSms.setClickable(true);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the button stays unclickable for the whole countdown.
            forgetpwGetSms.setClickable(false);
            forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
