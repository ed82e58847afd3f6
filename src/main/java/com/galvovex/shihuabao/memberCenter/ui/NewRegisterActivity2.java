/*
 * Finishes sign-up for a phone number passed in the arguments. The user enters and confirms a
 * password, the account is registered through RegisterPresenter, and it is then logged in through
 * LoginPresenter. submitRegister checks the input locally and reports each problem by posting an
 * AccountEvent that this same activity receives in receivedRegistEvent and shows as a toast. On
 * success, registComplete saves the encoded password and starts the login. On success,
 * loginComplete announces the login on the event bus, calls ActivationManager and opens
 * PersonalInfoActivity. The register button is disabled on submit and re-enabled on each failure
 * path.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.common.AccountEvent;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.presenter.LoginPresenter;
import com.galvovex.shihuabao.memberCenter.presenter.RegisterPresenter;
import com.galvovex.shihuabao.memberCenter.view.LoginView;
import com.galvovex.shihuabao.memberCenter.view.LoginView2;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.NickNameGenerator;
import com.galvovex.shihuabao.util.PasswordEncoder;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.TypefaceEditText;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRegisterActivity2 extends BaseActivity implements LoginView, LoginView2 {

    @Bind(R.id.edt_regist_pwd_one)
    TypefaceEditText edtRegistPwdOne;
    @Bind(R.id.edt_regist_pwd_two)
    TypefaceEditText edtRegistPwdTwo;
    @Bind(R.id.btn_regist)
    Button btnRegist;

    /**
     * Both are read from the two password fields on each submit. registComplete and loginComplete
     * reuse PASSWORD after the server answers.
     */
    public String PASSWORD, PASSWORD_CONFIRM;// 输入的密码,确认密码
    private Bundle arguments;
    private MaterialDialog progressDialog;
    private String phone;
    private String serverErrorInfo, netErrorInfo, nullInputInfo, emailFormatErrorInfo, passwordLengthErrorInfo,
            passwordConfirmErrorInfo, registerSuccessInfo, registerFailInfo, loginSuccessInfo, loginFailInfo;
    public Account account = null;
    private SharedPreferences userInfoPrefs = null;

    // 注册/登录事件类型
    private final int SERVER_ERROR = 3;
    private final int NET_ERROR = 4;
    private final int NULL_USERNAME_OR_PASSWORD = 5;
    private final int EMAIL_FORMAT_ERROR = 6;
    private final int PASSWORD_LENTH_ERROR = 7;
    private final int PASSWORD_CONFIRM_ERROR = 8;
    private final int REGIST_SUCCESS = 9;
    private final int REGIST_FAIL = 10;
    /**
     * loginComplete posts LOGIN_SUCCESS, and receivedRegistEvent handles it the same way as
     * LOGIN_FROM_REGIST_PAGE. Every AccountEvent on the default bus reaches that subscriber, so
     * events posted elsewhere with these numbers trigger the same toasts here.
     */
    private final int LOGIN_SUCCESS = 11;
    private final int LOGIN_FROM_REGIST_PAGE = 12;
    private final int LOGIN_FAIL = 13;

    private RegisterPresenter registerPresenter;
    private LoginPresenter loginPresenter;
    @OnClick({R.id.btn_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:
                submitRegister();
                break;
        }
    }

    @Override
    protected void initParams(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newregister2;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return getResources().getString(R.string.login_create_user);
    }

    @Override
    public void leftMoveEvent() {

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
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    public void showException(String msg) {

    }

    @Override
    protected boolean hasExitAnimation() {
        return false;
    }

    @Override
    protected void initWidgets() {
        // The messages are loaded once here for receivedRegistEvent to show. The bus registration
        // below must happen before any submit; otherwise the validation events posted by
        // submitRegister would have no receiver and nothing would be shown.
        serverErrorInfo = getResources().getString(R.string.SERVER_ERROR_INFO);
        netErrorInfo = getResources().getString(R.string.NET_ERROR_INFO);
        nullInputInfo = getResources().getString(R.string.USERNAME_OR_PASSWORD_ISNULL_INFO);
        emailFormatErrorInfo = getResources().getString(R.string.EMAIL_FORMATE_ERROR_INFO);
        passwordLengthErrorInfo = getResources().getString(R.string.PASSWORD_LENTH_ERROR_INFO);
        passwordConfirmErrorInfo = getResources().getString(R.string.PASSWORD_CONFIRM_ERROR_INFO);
        registerSuccessInfo = getResources().getString(R.string.login_register_success);
        registerFailInfo = getResources().getString(R.string.login_register_fail);
        loginSuccessInfo = getResources().getString(R.string.login_success);
        loginFailInfo = getResources().getString(R.string.login_fail);
        //注册EventBus
        EventBus.getDefault().register(this);
        //登录Presenter
        loginPresenter = new LoginPresenter(this,this);
        loginPresenter.init();
    }

    @Override
    protected void initData() {

        // The launching code must pass non-null arguments holding a "phone" string. That value
        // becomes the mobile number, the login name and the input for the generated nickname.
        phone = arguments.getString("phone");
        userInfoPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        //注册Presenter
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    public void registComplete(Account result) {
        dismissProgress();
        // A null result or a false success re-enables the button so the user can retry. On success
        // the button stays disabled, because the screen moves on to login.
        if (result != null){
            if (result.isSuccess()){
                // The encoded password is stored before logging in with the raw PASSWORD;
                // buildLoginParams encodes it again for the request.
                userInfoPrefs.edit().putString("password", PasswordEncoder.encode(PASSWORD)).apply();
                ToastUtil.show(context,getResources().getString(R.string.login_register_success_andlogin));
                //登录
                loginPresenter.login(buildLoginParams(phone,PASSWORD));
            }else {
                btnRegist.setClickable(true);
                btnRegist.setFocusable(true);
                ToastUtil.show(context,getResources().getString(R.string.login_register_fail));
            }
        }else {
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
            ToastUtil.show(context, registerFailInfo);
        }
    }

    @Override
    public void loginComplete(Account result, boolean isLoginOthers) {
        // A null result means registration worked but login did not, so a toast says so and the
        // screen closes. When isLoginOthers is true, only account and readApp.isLoginOthers are
        // updated and nothing else follows.
        if (result != null) {
            LogUtil.d(TAG, TAG + "-loginComplete-" + new Gson().toJson(result));
            account = result;
            readApp.isLoginOthers = isLoginOthers;
            if (!isLoginOthers) { //不是用第三方登录
                if (result.isSuccess()) { //登录成功
                    // This event comes back to receivedRegistEvent, which posts the sticky
                    // LoginAccountEvent carrying account. account is already assigned above when
                    // this is posted.
                    AccountEvent loginEvent = new AccountEvent(LOGIN_SUCCESS, getResources().getString(R.string.login_success));
                    EventBus.getDefault().post(loginEvent);
                    userInfoPrefs.edit().putString("password", PasswordEncoder.encode(PASSWORD)).apply();
                    ActivationManager.getInstance().activate("1", result.getUid() + "");
                    EventBus.getDefault().postSticky(new AccountEvent.LoginCloseEvent(true));
                    Intent i = new Intent(context, PersonalInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRegistLogin",true);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    // Zero enter and exit animations make the switch to PersonalInfoActivity
                    // immediate.
                    overridePendingTransition(0,0);
                }else {
                    // receivedRegistEvent shows loginFailInfo for this type, not the text from
                    // result.getMsg() carried in the event.
                    AccountEvent loginEvent = new AccountEvent(LOGIN_FAIL, result.getMsg());
                    EventBus.getDefault().post(loginEvent);
                }
            }
        } else {
            ToastUtil.show(context,getResources().getString(R.string.login_register_success_notlogin));
            finish();
        }
    }

    /**
     * 组装注册接口
     */
    private HashMap<String, String> buildRegisterParams() {

        // Reads the first password field directly. submitRegister calls this right after setting
        // PASSWORD from the same field, so the two agree. The nickname is derived from the phone
        // number, and the password is sent encoded.
        String pwd = edtRegistPwdOne.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("nickName", NickNameGenerator.generate(phone));
        params.put("mobile",phone);
        params.put("password", PasswordEncoder.encode(pwd));
        params.put("sid", getResources().getString(R.string.post_sid));
        return params;
    }

    private final String tag = "NewRegisterActivity2";
    private void submitRegister() {
        //点击之后防止用户快速点击第二次
        btnRegist.setClickable(false);
        btnRegist.setFocusable(false);
        PASSWORD = edtRegistPwdOne.getText().toString();
        PASSWORD_CONFIRM = edtRegistPwdTwo.getText().toString();
        // The checks run in order: empty, then length 6 to 15 inclusive, then equality with the
        // confirmation. For example, "abc12" (5 characters) posts PASSWORD_LENTH_ERROR whatever
        // the confirmation holds. Each failure re-enables the button.
        if (PASSWORD.equals("")) {
            AccountEvent registEvent = new AccountEvent(NULL_USERNAME_OR_PASSWORD,nullInputInfo);
            EventBus.getDefault().post(registEvent);
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
        } else {
            if (PASSWORD.length() >= 6 && PASSWORD.length() <= 15) {
                if (PASSWORD.equals(PASSWORD_CONFIRM)) {
                    //向服务器发送请求
                    showProgress(getResources().getString(R.string.login_registering));
                    // Only this branch leaves the button disabled; registComplete re-enables it if
                    // registration fails.
                    registerPresenter.register(buildRegisterParams());
                } else {
                    AccountEvent registEvent = new AccountEvent(PASSWORD_CONFIRM_ERROR,passwordConfirmErrorInfo);
                    EventBus.getDefault().post(registEvent);
                    btnRegist.setClickable(true);
                    btnRegist.setFocusable(true);
                }
            } else {
                AccountEvent registEvent = new AccountEvent(PASSWORD_LENTH_ERROR,passwordLengthErrorInfo);
                EventBus.getDefault().post(registEvent);
                btnRegist.setClickable(true);
                btnRegist.setFocusable(true);
            }
        }
    }
    /**
     * 接受注册事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(AccountEvent event) {
        // Called on the main thread for every AccountEvent posted to the default bus while this
        // activity is registered. Types not listed here are ignored.
        switch (event.type) {
            case SERVER_ERROR:
                ToastUtil.show(context, serverErrorInfo);
                break;
            case NET_ERROR:
                ToastUtil.show(context, netErrorInfo);
                break;
            case NULL_USERNAME_OR_PASSWORD:
                ToastUtil.show(context, nullInputInfo);
                break;
            case EMAIL_FORMAT_ERROR:
                ToastUtil.show(context, emailFormatErrorInfo);
                break;
            case PASSWORD_LENTH_ERROR:
                ToastUtil.show(context, passwordLengthErrorInfo);
                break;
            case PASSWORD_CONFIRM_ERROR:
                ToastUtil.show(context, passwordConfirmErrorInfo);
                break;
            case REGIST_SUCCESS:
                ToastUtil.show(context, registerSuccessInfo);
                break;
            case LOGIN_SUCCESS:
            case LOGIN_FROM_REGIST_PAGE:
                //Bus另一个地方登录成功
                EventBus.getDefault().postSticky(new AccountEvent.LoginAccountEvent(account));
                ToastUtil.show(context, getResources().getString(R.string.login_success));
                finish();
                break;
            case LOGIN_FAIL:
                //登录失败
                ToastUtil.show(context, loginFailInfo);
                break;
        }
    }

    /**
     * 接受注册完成关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void RegistToLogin(AccountEvent.LoginCloseEvent event){
    }

    /**
     * 组装登录接口（注册完成后直接登录）
     */
    private HashMap<String, String> buildLoginParams(String username , String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", username);
        params.put("password", PasswordEncoder.encode(password));
        params.put("sid", getResources().getString(R.string.post_sid));
        try {
            String clientid = PushManager.getInstance().getClientid(this);
            params.put("deviceID", clientid);
        } catch (Exception e) {
            // 取不到推送clientid时不传deviceID
        }
        return params;
    }

    private void showProgress(String info) {
        // The dialog cannot be cancelled, so it stays until dismissProgress runs in
        // registComplete. Each submit creates a new dialog and replaces the field.
        progressDialog = new MaterialDialog.Builder(this)
                .content(info)
                .cancelable(false)
                .progress(true, 0).show();
    }

    private void dismissProgress() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initWidgets; without it, the bus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
