/*
 * Runs the login screen: phone and password login, registration and password reset through an SMS
 * verification page, and login through ShareSDK platforms. onClick either validates the phone form
 * and passes parameters to LoginPresenter, opens an SMS RegisterPage, or asks a platform for the
 * user's profile, and onComplete forwards that profile to the presenter. Results come back through
 * LoginView callbacks, mainly loginComplete, which caches the account and then finishes, loads a
 * mall URL or opens PersonalInfoActivity, depending on launch extras. Validation failures, SMS
 * results and login outcomes travel as EventBus events to the main-thread subscribers, so the
 * screen is registered in initWidgets and unregistered in onDestroy. The flags loginInProgress,
 * authorizing and isSmsPageOpen block repeat actions and control when the loading dialog may
 * close.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.common.AccountEvent;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.common.MapValueReader;
import com.galvovex.shihuabao.jifenMall.CreditActivity;
import com.galvovex.shihuabao.jifenMall.MallUrlCallback;
import com.galvovex.shihuabao.jifenMall.MallUrlLoader;
import com.galvovex.product.memberCenter.ui.DealForgetPWActivity;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.presenter.LoginPresenter;
import com.galvovex.shihuabao.memberCenter.view.LoginView;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;
import com.galvovex.shihuabao.newsdetail.model.DataEvent;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.NickNameGenerator;
import com.galvovex.shihuabao.util.PasswordEncoder;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.TypefaceEditText;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class NewLoginActivity extends BaseActivity implements TextView.OnEditorActionListener, PlatformActionListener, MallUrlCallback, LoginView {

    private final String TAG = "NewLoginActivity";

    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @Bind(R.id.newlogin_forget_password)
    ImageView newloginForgetPassword;
    @Bind(R.id.newlogin_forget_password_tv)
    TextView newLoginForgetPasswordTv;
    @Bind(R.id.tv_thrid_login_top_msg)
    TextView tvThridLoginTopMsg;
    @Bind(R.id.img_checkbox)
    CheckBox imgCheckbox;
    @Bind(R.id.tv_login_userprotocol_text)
    TypefaceTextView tvLoginUserprotocolText;
    @Bind(R.id.tv_protocol_html)
    TypefaceTextView tvProtocolHtml;
    @Bind(R.id.btn_regist)
    TextView btnRegist;
    @Bind(R.id.btn_login)
    TextView btnLogin;
    @Bind(R.id.ll_newlogin_qq)
    LinearLayout llNewloginQq;
    @Bind(R.id.ll_newlogin_wx)
    LinearLayout llNewloginWx;
    @Bind(R.id.ll_newlogin_wb)
    LinearLayout llNewloginWb;
    @Bind(R.id.ll_newlogin_facebook)
    LinearLayout ll_newlogin_facebook;

    /**
     * These are filled from string resources in initData and shown by registLoginToast when
     * doLogin posts a validation event.
     */
    private String serverErrorMsg, netErrorMsg, mobileEmptyMsg, passwordEmptyMsg, emailFormatErrorMsg;

    /**
     * The checkbox handler flips this value. doLogin refuses to send a request while it is false.
     */
    private boolean agreeProtocol = true;//Default is true

    /**
     * These codes travel in AccountEvent.type and are switched on in registLoginToast, so each
     * value must stay distinct. MSG_AUTH_COMPLETE is posted by onComplete but has no case there,
     * so it falls to default and shows nothing.
     */
    private final int MSG_LOGIN_STATE_ONE = 0X01;
    private final int MSG_LOGINING = 0X02;
    private final int MSG_AUTH_CANCEL = 0X03;
    private final int MSG_AUTH_ERROR = 0X04;
    private final int MSG_AUTH_COMPLETE = 0X05;

    private final int MSG_SERVER_ERROR = 0X06;
    private final int MSG_NET_ERROR = 0X07;
    private final int MSG_PHONE_EMPTY = 0X08;
    private final int MSG_EMAIL_FORMAT_ERROR = 0X09;
    private final int MSG_PASSWORD_EMPTY = 0X0A;
    private final int MSG_PROTOCOL_UNAGREED = 0X0B;

    private final int MSG_LOGIN_SUCCESS = 0X0C;
    private final int MSG_LOGIN_FAIL = 0X0D;

    private final int MSG_STATE_14 = 0X0E;
    private final int MSG_STATE_15 = 0X0F;
    private final int MSG_STATE_16 = 0X10;

    public static String passWord;
    public static String userName;

    /**
     * onComplete sets this from the platform's toString. If no name matches, it keeps its previous
     * value, which is empty before the first match.
     */
    private String platformName = "";

    private HashMap<String, String> registerParams = new HashMap<String, String>();

    /**
     * doLogin sets this to true just before the presenter request. While it is true,
     * dismissLoading leaves the dialog open and onKeyDown swallows keys. The error callbacks clear
     * it, and loginComplete clears it on every path.
     */
    private boolean loginInProgress = false;

    /**
     * These per-platform flags are set in startAuthorize and cleared when the profile request fails
     * or is cancelled, or the server rejects the login. While a platform's authorization is running,
     * later taps on that button only show the waiting toast.
     */
    private boolean qqAuthorizing = false;

    private boolean weiboAuthorizing = false;

    private boolean wechatAuthorizing = false;

    private boolean facebookAuthorizing = false;

    /**
     * startAuthorize sets this to true. onComplete ignores platform results while it is false. It
     * is cleared on a user-info error or cancel, by a key press when no phone login is running,
     * and in onDestroy.
     */
    private boolean authorizing = false;

    private boolean flagO = true;

    private boolean flagP = true;

    private boolean flagQ = true;

    private Account cachedAccount = null;

    /**
     * loginComplete sets this to the server's account, and getMalllUrlInfo replaces it with
     * getAccountInfo. The MSG_LOGIN_SUCCESS and MSG_LOGIN_FAIL handlers read it.
     */
    private Account loginAccount = null;

    /**
     * Opening the register or forget page clears this, and the first completed user-info submit
     * sets it. A repeat submit-complete event then opens no second password screen.
     */
    private boolean comingFlag = false;

    /**
     * Chooses the screen opened after the SMS step: true opens NewRegisterActivity2, false opens
     * DealForgetPWActivity.
     */
    private boolean isRegist = false;

    /**
     * Set when an SMS page opens and cleared when this screen resumes or a user-info submit ends.
     * While it is set, a second register or forget-password page cannot be opened.
     */
    private boolean isSmsPageOpen = false;

    /**
     * Comes from the "redirect" launch extra and is passed to loadMallUrl. It is null when the
     * extra is absent.
     */
    private String redirectUrl;

    /**
     * Each showLoadingDialog call replaces this reference, so dismissLoading acts only on the most
     * recent dialog.
     */
    private MaterialDialog loadingDialog;

    @OnClick({R.id.newlogin_forget_password, R.id.newlogin_forget_password_tv, R.id.btn_regist, R.id.btn_login, R.id.ll_newlogin_qq, R.id.ll_newlogin_wx, R.id.ll_newlogin_wb,R.id.img_checkbox,R.id.tv_protocol_html, R.id.ll_newlogin_facebook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newlogin_forget_password_tv:
                if (!isSmsPageOpen) {
                    startForgetPassword();
                } else {
                    ToastUtil.show(context, getResources().getString(R.string.login_wait_msg));
                }
                break;
            case R.id.newlogin_forget_password:
                if (!isSmsPageOpen) {
                    startForgetPassword();
                } else {
                    ToastUtil.show(context, getResources().getString(R.string.login_wait_msg));
                }
                break;
            // The flag and the checkbox are set together, so the box always shows the value
            // doLogin will check.
            case R.id.img_checkbox:
                if (!agreeProtocol) {
                    agreeProtocol = true;
                    imgCheckbox.setChecked(true);
                } else {
                    agreeProtocol = false;
                    imgCheckbox.setChecked(false);
                }
                break;
            case R.id.tv_protocol_html:

                // Opens the protocol page in LinkWebViewActivity, with the URL built from
                // readApp.configUrl plus "/protocol.html" and sharing turned off.
                Intent intent = new Intent(this, LinkWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", readApp.configUrl + "/protocol.html");
                bundle.putString("title", getResources().getString(R.string.user_rule));
                bundle.putBoolean("isShowShare", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_regist:
                if (!isSmsPageOpen) {
                    startRegister();
                } else {
                    ToastUtil.show(context, getResources().getString(R.string.login_wait_msg));
                }
                break;
            case R.id.btn_login:
                // Unlike register and forget-password, login is not blocked while an SMS page is
                // open.
                doLogin();
                break;
            case R.id.ll_newlogin_qq:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                //QQ授权已在进行中
                if (qqAuthorizing) {
                    Toast.makeText(context, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                } else {
                    // The flag string tells startAuthorize which per-platform flag to set. The
                    // same string is used to log the request.
                    startAuthorize(new QZone(this), "isAuthorizeQQ");//通过QQ授权进行登录
                }
                break;
            case R.id.ll_newlogin_wx:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                if (wechatAuthorizing) {//微信授权已在进行中
                    Toast.makeText(context, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                } else {
                    startAuthorize(new Wechat(this), "isAuthorizeWechat");//通过微信授权登录
                }

                break;
            case R.id.ll_newlogin_wb:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                if (weiboAuthorizing) {
                    Toast.makeText(context, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                } else {
                    startAuthorize(new SinaWeibo(this), "isAuthorizeSina");//通过新浪微博授权登录
                }
                break;
            case R.id.ll_newlogin_facebook:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                if (facebookAuthorizing) {
                    Toast.makeText(context, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                } else {
                    startAuthorize(new Facebook(this), "isAuthorizeFacebook");//通过Facebook授权登录
                }
                break;
        }
    }

    @Override
    protected void initParams(Bundle bundle) {
        isMallCreditLogin = bundle.getBoolean("isMallCredit");
        isYouzanLogin = bundle.getBoolean("isYouzanLogin");
        redirectUrl = bundle.getString("redirect");
        isFromNewsDetail = bundle.getBoolean("isdetail");
    }
    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return getResources().getString(R.string.login_left_login_name);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    /**
     * Created and initialised in initData. doLogin and loginWithThirdParty both use it.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.new_login_activity;
    }

    private Boolean isMallCreditLogin = false;
    private Boolean isYouzanLogin = false;
    private boolean isFromNewsDetail = false;

    /**
     * Opened in initWidgets and read in initData for the saved phone, so initData depends on
     * initWidgets having run first.
     */
    private SharedPreferences userPrefs = null;

    @Override
    protected void initWidgets() {
        EventBus.getDefault().register(this);

        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);

        edtLoginPassword.setOnEditorActionListener(this);

        //显示第三方
        if ("1".equals(getResources().getString(R.string.isShowFacebook))) {
            ll_newlogin_facebook.setVisibility(View.VISIBLE);
        } else {
            ll_newlogin_facebook.setVisibility(View.GONE);
        }
        if ("1".equals(getResources().getString(R.string.isShowQQLogin))) {
            llNewloginQq.setVisibility(View.VISIBLE);
        } else {
            llNewloginQq.setVisibility(View.GONE);
        }
        if ("1".equals(getResources().getString(R.string.isShowWeiXinLogin))) {
            llNewloginWx.setVisibility(View.VISIBLE);
        } else {
            llNewloginWx.setVisibility(View.GONE);
        }
        if ("1".equals(getResources().getString(R.string.isShowWeiBoLogin))) {
            llNewloginWb.setVisibility(View.VISIBLE);
        } else {
            llNewloginWb.setVisibility(View.GONE);
        }

        // The header is hidden only when all three of these flags are "0", and the Facebook flag
        // is not checked. For example, QQ "0", WeChat "0", Weibo "0" and Facebook "1" hides the
        // header while the Facebook row stays visible. If the three flags are "" instead, all
        // three rows are hidden but the header stays visible.
        if ("0".equals(getResources().getString(R.string.isShowQQLogin)) &&
                "0".equals(getResources().getString(R.string.isShowWeiXinLogin)) &&
                "0".equals(getResources().getString(R.string.isShowWeiBoLogin))
                ) {
            tvThridLoginTopMsg.setVisibility(View.GONE);
        } else {
            tvThridLoginTopMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        //提示信息
        serverErrorMsg = getResources().getString(R.string.SERVER_ERROR_INFO);
        netErrorMsg = getResources().getString(R.string.NET_ERROR_INFO);
        mobileEmptyMsg = getResources().getString(R.string.login_input_mobile);
        passwordEmptyMsg = getResources().getString(R.string.login_input_pwd);
        emailFormatErrorMsg = getResources().getString(R.string.EMAIL_FORMATE_ERROR_INFO);
        agreeProtocolMsg = getResources().getString(R.string.login_input_agree);
        passwordNotMatchMsg = getResources().getString(R.string.login_input_pwd_not);

        //填入上次登录保存的手机号
        String phone = userPrefs.getString("mobile", "");

        if (!StringUtil.isEmpty(phone)) {
            edtLoginPhone.setText(phone);
        }


        // This activity is passed for both constructor arguments. init runs here, before any login
        // can be sent.
        loginPresenter = new LoginPresenter(this, this);

        loginPresenter.init();

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected boolean hasEnterAnimation() {
        return true;
    }

    @Override
    protected boolean hasExitAnimation() {
        return true;
    }

    @Override
    public void showNetError() {
        readApp.isLogins = false;
        ReaderApplication.isThirdParyLogin = false;
        loginInProgress = false;
        dismissLoading();
        ToastUtil.show(context, getResources().getString(R.string.login_neterror));

    }

    @Override
    public void showError(String errorMessage) {
        readApp.isLogins = false;
        loginInProgress = false;
        ReaderApplication.isThirdParyLogin = false;
        dismissLoading();
        ToastUtil.show(context, errorMessage);
    }

    /**
     * Not part of the overridden view callbacks, but it resets the same flags in the same order
     * before showing msg.
     */
    public void showException(String msg) {
        readApp.isLogins = false;
        ReaderApplication.isThirdParyLogin = false;
        loginInProgress = false;
        dismissLoading();
        ToastUtil.show(context,msg);
    }

    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        if (account != null) {
            LogUtil.log(TAG, TAG + "-loginComplete-" + new Gson().toJson(account));
            loginAccount = account;

            readApp.isLoginOthers = isLoginOthers;
            if (!isLoginOthers) {
                if (account.isSuccess()) {
                    // The old entry is removed before the account is written as JSON under the
                    // same "login" key.
                    mCache.remove("login");
                    mCache.put("login", new Gson().toJson(account));
                    // registLoginToast handles this event by posting the sticky account, showing
                    // the success toast and finishing unless this is a mall-credit login.
                    EventBus.getDefault().post(new AccountEvent(MSG_LOGIN_SUCCESS, account.getMsg()));

                    // encryptedPassword comes from buildLoginParams. The phone typed for this
                    // login is saved as "mobile" for the next prefill.
                    userPrefs.edit().putString("password",encryptedPassword).apply();
                    userPrefs.edit().putString("mobile",edtLoginPhone.getText().toString()).apply();
                    // Chooses the follow-up from the launch extras, checked in this order: Youzan
                    // first, then news detail, then mall credit. With none of these set,
                    // PersonalInfoActivity opens with isRegistLogin set to true.
                    if (isYouzanLogin) {
                        ToastUtil.show(context, getResources().getString(R.string.login_success));
                        finish();
                    } else if (isMallCreditLogin || isFromNewsDetail) {
                        if (isFromNewsDetail) {
                            EventBus.getDefault().postSticky(new DataEvent(0, 0, true, "", 0, null));
                            finish();
                        } else {
                            CreditActivity.IS_WAKEUP_LOGIN = true;
                            getMalllUrlInfo();
                        }
                    } else {
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        Bundle bundle  = new Bundle();
                        bundle.putBoolean("isRegistLogin", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // The uid comes from getAccountInfo, not from the account passed in, and is
                    // reported only when that lookup returns non-null.
                    Account accountInfo = getAccountInfo();
                    if(accountInfo != null) {
                        ActivationManager.getInstance().onLogin(accountInfo.getUid()+"");
                    }
                } else {
                    // loginAccount already holds this account, so the MSG_LOGIN_FAIL handler
                    // toasts this account's message.
                    loginInProgress = false;
                    readApp.isLogins = false;
                    EventBus.getDefault().post(new AccountEvent(MSG_LOGIN_FAIL, account.getMsg()));
                }
            } else if (account.isSuccess()) {
                mCache.remove("login");
                mCache.put("login", new Gson().toJson(account));
                EventBus.getDefault().postSticky(new AccountEvent.LoginAccountEvent(account));
                ToastUtil.show(context, getResources().getString(R.string.login_success));
                if (account.isFirstRegister()){
                    ActivationManager.getInstance().onThirdPartyLogin("1",account.getUid()+"");
                }else {
                    ActivationManager.getInstance().onThirdPartyLogin("2",account.getUid()+"");
                }
                // In the mall-credit case, the URL load starts and finish() below also runs.
                // getHomeMallUrl calls finish again once a non-empty URL arrives.
                if (isMallCreditLogin) {
                    CreditActivity.IS_WAKEUP_LOGIN = true;
                    getMalllUrlInfo();
                } else if (isFromNewsDetail) {
                    EventBus.getDefault().postSticky(new DataEvent(0, 0, true, "", 0, null));
                    finish();
                } else {
                    Account accountInfo = getAccountInfo();
                    if(accountInfo != null) {
                        ActivationManager.getInstance().onLogin(accountInfo.getUid()+"");
                    }
                }
                finish();
            } else {
                // All four platform flags are cleared so any platform button can be tried again.
                // showError then resets the login flags and shows the server message.
                clearPlatformAuthorizing();
                showError(account.getMsg());
            }
            // Posted as sticky for every non-null account, whether the server accepted it or not.
            EventBus.getDefault().postSticky(new AccountEvent.LoginAuthorizeEvent(true));
        } else {
            readApp.isLogins = false;
            ToastUtil.show(context, getResources().getString(R.string.login_fail));//登录失败
            finish();
        }
        // Cleared on every path, including after a finish call.
        loginInProgress = false;
    }

    @Override
    public void onCreate(Bundle bundle) { // 在使用SDK各种功能前都需要调用此方法
        super.onCreate(bundle);

        ShareSDK.initSDK(this);
        SMSSDK.initSDK(this, getString(R.string.login_appkey), getString(R.string.login_appsecret));

        initSmsSdk();//initial sdk
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen, whether from the SMS page or elsewhere, enables register and
        // forget-password again.
        isSmsPageOpen = false;
    }

    private EventHandler eh;

    /**
     * The handler only re-posts each SMS SDK result as an SmsResultEvent, so registSucessCallBack
     * runs on the main thread whatever thread afterEvent is called on.
     */
    private void initSmsSdk() {

        eh = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                EventBus.getDefault().post(new AccountEvent.SmsResultEvent(event, result, data));
            }
        };

        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    /**
     * Opens an indeterminate progress dialog that the user cannot dismiss. Only dismissLoading
     * closes it.
     */
    private void showLoadingDialog(String content) {
        loadingDialog = new MaterialDialog.Builder(this)
                .content(content).cancelable(false)
                .progress(true, 0).show();
    }

    /**
     * The dialog closes only if it is showing and no phone login is pending. For example, during
     * doLogin's request a call here does nothing until showError or showNetError has cleared
     * loginInProgress.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (!loginInProgress) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Checks run in this order, and the first failure posts a single event that registLoginToast
     * shows: empty phone, NickNameGenerator rejecting the phone, empty password, then protocol not
     * agreed.
     */
    private void doLogin() {

        if (edtLoginPhone.getText().toString().equals("")) {
            EventBus.getDefault().post(new AccountEvent(MSG_PHONE_EMPTY, mobileEmptyMsg));
        } else if (!NickNameGenerator.isValid(edtLoginPhone.getText().toString())){
            EventBus.getDefault().post(new AccountEvent(MSG_EMAIL_FORMAT_ERROR, emailFormatErrorMsg));
        } else if (edtLoginPassword.getText().toString().equals("")) {
            // The empty message in this event does not matter, because the handler shows
            // passwordEmptyMsg for this type.
            EventBus.getDefault().post(new AccountEvent(MSG_PASSWORD_EMPTY, ""));
        } else if (!agreeProtocol) {
            EventBus.getDefault().post(new AccountEvent(MSG_PROTOCOL_UNAGREED, agreeProtocolMsg));
        } else {
            // The flag is set before the dialog opens and the request is sent, so the dialog and
            // the back key stay locked until a presenter callback clears it.
            loginInProgress = true;
            showLoadingDialog(getResources().getString(R.string.ssdk_instapaper_logining));
            loginPresenter.login(buildLoginParams());
        }
    }


    /**
     * The SMS page callback sets this, and it is sent on as the "phone" extra to the next screen.
     */
    private String registeredPhone;

    /**
     * Sets isRegist to true, resets comingFlag and marks the SMS page as open before showing it.
     * isForget is set to false so other code can tell this is a registration.
     */
    private void startRegister() {
        isRegist = true;
        comingFlag = false;
        isSmsPageOpen = true;
        ReaderApplication.isForget = false;
        RegisterPage registerPage = new RegisterPage();
        registerPage.setRegisterCallback(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // On completion the page reports a map with "country" and "phone". The phone
                    // is kept in registeredPhone for the next screen.
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    registeredPhone = (String) phoneMap.get("phone");
                    LogUtil.log(TAG, "country===" + country + ",phone===" + registeredPhone);
                    // The result of the submit comes back through eh as EVENT_SUBMIT_USER_INFO,
                    // and registSucessCallBack handles it.
                    submitSmsUserInfo(country, registeredPhone);
                }
            }
        });
        registerPage.show(context);
    }

    /**
     * Mirrors startRegister with isRegist set to false and isForget set to true, so a completed
     * submit opens DealForgetPWActivity.
     */
    private void startForgetPassword() {
        isRegist = false;
        comingFlag = false;
        isSmsPageOpen = true;
        ReaderApplication.isForget = true;
        RegisterPage forgetPage = new RegisterPage();
        forgetPage.setRegisterCallback(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    registeredPhone = (String) phoneMap.get("phone");
                    LogUtil.log(TAG, "country===" + country + ",phone===" + registeredPhone);
                    submitSmsUserInfo(country, registeredPhone);
                }
            }
        });
        forgetPage.show(context);
    }

    private void submitSmsUserInfo(String country, String phone) {
        String temp = "SmsSDK_User_" + Math.abs(new Random().nextInt());
        // Only country and phone are filled in, and the first three arguments are null.
        SMSSDK.submitUserInfo(null, null, null, country, phone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(AccountEvent accountEvent) {
        switch (accountEvent.type) {
            case MSG_SERVER_ERROR:
                showToast(serverErrorMsg);
                break;
            case MSG_NET_ERROR:
                showToast(netErrorMsg);
                break;
            case MSG_PHONE_EMPTY:
                showToast(mobileEmptyMsg);
                break;
            case MSG_EMAIL_FORMAT_ERROR:
                showToast(emailFormatErrorMsg);
                break;
            case MSG_PASSWORD_EMPTY:
                showToast(passwordEmptyMsg);
                break;
            case MSG_PROTOCOL_UNAGREED:
                showToast(agreeProtocolMsg);
                break;
            case MSG_LOGIN_SUCCESS:
                // The account is posted as sticky so screens opened later still receive it. A
                // mall-credit login stays open because getHomeMallUrl finishes it.
                EventBus.getDefault().postSticky(new AccountEvent.LoginAccountEvent(loginAccount));
                ToastUtil.show(context, getResources().getString(R.string.login_success));//登录成功
                dismissLoading();
                if(!isMallCreditLogin){
                    finish();
                }
                if(isFromNewsDetail){
                    finish();
                }
                break;
            case MSG_LOGIN_FAIL:
                // Reads loginAccount, which loginComplete sets before it posts this event.
                ToastUtil.show(context, loginAccount.getMsg());
                dismissLoading();
                break;
            case MSG_AUTH_ERROR:
                showToast(getResources().getString(R.string.auth_error));
                dismissLoading();
                break;
            case MSG_AUTH_CANCEL:
                showToast(getResources().getString(R.string.auth_cancel));
                dismissLoading();
                break;
            // The text was built in onComplete from the platform's display name.
            case MSG_LOGINING:
                showToast(accountEvent.message);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(AccountEvent.SmsResultEvent smsResultEvent) {

        int event = smsResultEvent.event;
        int result = smsResultEvent.result;
        Object data = smsResultEvent.data;

        LogUtil.log(TAG, "event===" + event + ",result===" + result + ",data===" + data);
        if (event == SMSSDK.EVENT_SUBMIT_USER_INFO) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                dismissLoading();
                LogUtil.log(TAG, TAG + "-comingFlag:" + comingFlag);
                // comingFlag lets one completed submit open the password screen. It also clears
                // isSmsPageOpen so the buttons work again.
                if (!comingFlag) {
                    LogUtil.log(TAG, TAG + "-isRegist:" + isRegist);
                    isSmsPageOpen = false;
                    if (isRegist) {
                        LogUtil.log(TAG, TAG + "开始注册输入密码");
                        Intent intent = new Intent(context, NewRegisterActivity2.class);
                        Bundle bundle  = new Bundle();
                        bundle.putString("phone",registeredPhone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        LogUtil.log(TAG, TAG + "开始重置输入密码");
                        Intent intent = new Intent(context, DealForgetPWActivity.class);
                        Bundle bundle  = new Bundle();
                        bundle.putString("phone",registeredPhone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    comingFlag = true;
                }
            } else {
                // When the result is not complete, data is cast to Throwable. The page is marked
                // closed and the server error toast is shown.
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                isSmsPageOpen = false;
                dismissLoading();
                showToast(serverErrorMsg);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void RegistToLogin(AccountEvent.LoginCloseEvent closeEvent) {
        EventBus.getDefault().removeStickyEvent(closeEvent);
        if (closeEvent.shouldFinish) {
            finish();
        }
    }

    /**
     * Sets the general flag and the matching per-platform flag, then asks the platform for the
     * user's own profile. The result arrives in onComplete, onError or onCancel. A flag string
     * that matches nothing sets no per-platform flag.
     */
    private void startAuthorize(Platform platform, String authorizeFlag) {
        authorizing = true;
        LogUtil.log("NewLoginActivity", "authorize执行了");
        LogUtil.log("NewLoginActivity", "plat==" + platform.toString() + "-authorize-" + authorizeFlag);
        if (authorizeFlag != null && authorizeFlag.equals("isAuthorizeQQ")) {
            qqAuthorizing = true;
        } else if (authorizeFlag != null && authorizeFlag.equals("isAuthorizeSina")) {
            weiboAuthorizing = true;
        } else if (authorizeFlag != null && authorizeFlag.equals("isAuthorizeWechat")) {
            wechatAuthorizing = true;
        } else if (authorizeFlag != null && authorizeFlag.equalsIgnoreCase("isAuthorizeFacebook")) {
            facebookAuthorizing = true;
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (authorizing) {
            if (action == Platform.ACTION_USER_INFOR) {
                EventBus.getDefault().post(new AccountEvent(MSG_AUTH_COMPLETE, getResources().getString(R.string.auth_complete)));
                String str = "";
                if (QZone.NAME.equals(platform.getName())) {
                    str = "QQ";
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    str = getResources().getString(R.string.ssdk_sinaweibo);
                } else if (Wechat.NAME.equals(platform.getName())) {
                    str = getResources().getString(R.string.weixin);
                } else {
                    str = platform.getName();
                }
                String loginingText = getResources().getString(R.string.logining, str);
                EventBus.getDefault().post(new AccountEvent(MSG_LOGINING, loginingText));
            }
            LogUtil.log("NewLoginActivity", "res===" + res);
            LogUtil.log("NewLoginActivity", "User Name===" + platform.getDb().getUserName());
            LogUtil.log("NewLoginActivity", "User ID===" + platform.getDb().getUserId());

            // Matching uses the platform's toString and is case-sensitive. For example, a string
            // containing "QZone" gives "QZone", which loginWithThirdParty maps to uType "2".
            if (platform.toString().contains("SinaWeibo")) {
                platformName = "SinaWeibo";
            } else if (platform.toString().contains("QZone")) {
                platformName = "QZone";
            } else if (platform.toString().contains("Wechat")) {
                platformName = "Wechat";
            } else if (platform.toString().contains("facebook")) {
                platformName = "facebook";
            }
            loginWithThirdParty(platformName, res, platform.getDb().getUserId());
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            authorizing = false;
            clearPlatformAuthorizing();
            EventBus.getDefault().post(new AccountEvent(MSG_AUTH_ERROR, getResources().getString(R.string.auth_error)));
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            authorizing = false;
            clearPlatformAuthorizing();
            EventBus.getDefault().post(new AccountEvent(MSG_AUTH_CANCEL, getResources().getString(R.string.auth_cancel)));
        }
    }

    /**
     * Clears all four flags, not only the one for the platform that failed.
     */
    private void clearPlatformAuthorizing() {
        qqAuthorizing = false;
        weiboAuthorizing = false;
        wechatAuthorizing = false;
        facebookAuthorizing = false;
    }

    /**
     * Marks the app as logged in and third-party before the map is checked. When res is null or
     * empty, no request is sent.
     */
    private void loginWithThirdParty(String platformName, HashMap<String, Object> res,
                                     String userId) {
        readApp.isLogins = true;
        ReaderApplication.isThirdParyLogin = true;
        String uType = "";
        String NICKNAME = "";
        String userPhoto = "";
        if (res != null && res.size() > 0) {
            // Each platform sets its own uType code and profile keys. If platformName matches none
            // of them, uType, nickname and photo stay empty and the request is still sent.
            if (platformName.equals("QZone")) {
                uType = "2";
                NICKNAME = MapValueReader.getString(res, "nickname");
                userPhoto = MapValueReader.getString(res, "figureurl_qq_2");
            } else if (platformName.equals("SinaWeibo")) {
                uType = "1";
                NICKNAME = MapValueReader.getString(res, "name");
                userPhoto = MapValueReader.getString(res, "avatar_large");
            } else if (platformName.equals("Wechat")) {
                uType = "3";
                NICKNAME = MapValueReader.getString(res, "nickname");
                userPhoto = MapValueReader.getString(res, "headimgurl");
            } else if (platformName.equals("facebook")) {
                uType = "4";
                NICKNAME = MapValueReader.getString(res, "nickname");
                userPhoto = MapValueReader.getString(res, "headimgurl");
            }
            LogUtil.log("NewLoginActivity", "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto + ",userId===" + userId);//userId是第三方平台的用户ID
            // The photo URL is passed to the presenter on its own, outside the parameter map.
            loginPresenter.loginThirdParty(buildThirdLoginParams(uType, NICKNAME, userId), userPhoto);
        }
    }

    /**
     * "code" is the platform user id, which is also stored in mCache as "thirdCode". If
     * getClientid throws, deviceID is left out of the map.
     */
    private HashMap buildThirdLoginParams(String uType, String NICKNAME, String userId) {
        HashMap<String, String> loginThirdParams = new HashMap<>();
        loginThirdParams.put("sid", getResources().getString(R.string.post_sid));
        loginThirdParams.put("code", userId);
        mCache.put("thirdCode", userId);
        loginThirdParams.put("uType", uType);
        loginThirdParams.put("nickName", NICKNAME);
        try {
            loginThirdParams.put("deviceID", PushManager.getInstance().getClientid(this));
        } catch (Exception e) {
        }
        return loginThirdParams;
    }

    private void showToast(String content) {
        ToastUtil.show(context, content);
    }

    /**
     * Stores the encoded password in encryptedPassword, which loginComplete saves later. The
     * mobile value is sent exactly as typed.
     */
    private HashMap<String, String> buildLoginParams() {
        encryptedPassword = PasswordEncoder.encode(edtLoginPassword.getText().toString());

        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("mobile", edtLoginPhone.getText().toString());
        loginParams.put("password", PasswordEncoder.encode(edtLoginPassword.getText().toString()));
        loginParams.put("sid", getResources().getString(R.string.post_sid));
        try {
            loginParams.put("deviceID", PushManager.getInstance().getClientid(this));
        } catch (Exception e1) {
        }
        return loginParams;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doLogin();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loginInProgress) {
            return false;
        } else {
            if (authorizing) {
                authorizing = false;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        authorizing = false;
        EventBus.getDefault().unregister(this);
        if (eh != null) {
            SMSSDK.unregisterEventHandler(eh);
        }
    }

    private MallUrlLoader mallUrlLoader;

    /**
     * Refreshes loginAccount from getAccountInfo. The uid is sent only when readApp.isLogins is
     * true and an account exists, otherwise null is passed. The answer arrives in getHomeMallUrl.
     */
    public void getMalllUrlInfo() {
        loginAccount = getAccountInfo();
        mallUrlLoader = new MallUrlLoader(this);
        mallUrlLoader.init();
        if (readApp.isLogins && loginAccount != null) {
            mallUrlLoader.loadMallUrl(loginAccount.getUid() + "", redirectUrl);
        } else {
            mallUrlLoader.loadMallUrl(null, redirectUrl);
        }
    }

    @Override
    public void getHomeMallUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            EventBus.getDefault().postSticky(new AccountEvent.LoginInfoEvent(url));
            dismissLoading();
            finish();
        }
    }

    private String agreeProtocolMsg;
    private String passwordNotMatchMsg;//密码不匹配
    /**
     * Null until buildLoginParams first runs, and replaced on each phone login attempt.
     */
    private String encryptedPassword;
}
