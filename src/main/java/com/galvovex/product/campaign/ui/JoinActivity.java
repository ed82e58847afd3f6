/*
 * Collects a name and phone number so the user can join an activity linked to an article, then
 * sends them to the server through an ActivityModel presenter. When widgets are set up, a
 * logged-in user's account prefills the fields; otherwise the login screen is opened. Each
 * onResume reads the login state again and reloads the member fields. Tapping OK validates the
 * input, builds the join parameters and calls the presenter, whose answer comes back through
 * onSubmitResult.
 */
package com.galvovex.product.campaign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.campaign.presenter.ActivityModel;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.view.ActivityDetailView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtils;

public class JoinActivity extends BaseActivity implements ActivityDetailView {

    /**
     * Filled from the launching bundle in initParams; stays 0 when the bundle has no articleId.
     */
    private int articleId;
    private String deviceId;
    private String articleUrl;
    private String articleTitle;
    private String appVersion;
    private String columnSource;
    private String platform;
    private String appId;
    @Bind(R.id.name) EditText etname;
    @Bind(R.id.phonenum) EditText phonenum;
    @Bind(R.id.cancel) Button btCancel;
    @Bind(R.id.ok) Button ibok;
    @Bind(R.id.view_btn_left) Button btLeft;
    @Bind(R.id.blank_view) View blank_view;

    /**
     * Set only by refreshMemberInfo, so it stays null unless a logged-in account was found on
     * resume; submitForm sends it as is.
     */
    private String headImage;
    private String userId;
    private String name;
    private String phone;
    private String nickname;
    private ActivityModel presenter;
    private ActivityBean activityBean;
    /**
     * Holds the login flag as read on the last onResume.
     */
    private Boolean loggedIn = false;
    private ReaderApplication application = ReaderApplication.getInstance();
    private Account userInfo;


    private final String zeroCode = "0";
    private final String oneCode = "1";
    private final String twoCode = "2";
    private final String threeCode = "3";

    private final String phoneEmptyMsg = "请输入手机号";
    private final String nameEmptyMsg = "请输入姓名";
    private final String phoneFormatErrorMsg = "手机号码格式错误";


    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected void initData() {
        // Passes this activity to the presenter along with the application, which is how join
        // results reach onSubmitResult.
        presenter = new ActivityModel(this, application);
    }

    @Override
    protected void initWidgets() {
        // Logged-in users get the name and phone fields prefilled from their account; each value
        // is written only if the account has it.
        if(Boolean.valueOf(ReaderApplication.getInstance().isLogins)) {
            this.userInfo = this.getAccountInfo();
            if (this.etname != null && this.userInfo != null) {
                String nickname = this.userInfo.getMember().getNickname();
                if (nickname != null) {
                    this.etname.setText(nickname);
                }
            }

            EditText etPhoneNumber = (EditText) this.findViewById(R.id.phonenum);
            if (etPhoneNumber != null && this.userInfo != null) {
                String phoneNumber = this.userInfo.getMember().getPhone();
                if (phoneNumber != null) {
                    etPhoneNumber.setText(phoneNumber);
                }
            }
        }else{
            // Opens the login screen with request code 1; when the user comes back, onResume calls
            // refreshMemberInfo, which picks up the new account.
            Intent intent = new Intent();
            intent.setClass(this, NewLoginActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join;
    }

    /*
     * Intent传值获取含义
     * articleId 文章id
     * articleUrl 文章链接url
     * articleTitle 文章标题
     * columnSource 来自哪个栏目
     */
    @Override
    protected void initParams(Bundle bundle) {
        // getInt falls back to 0, and the getString calls give null for absent keys.
        this.articleId = bundle.getInt("articleId", 0);
        this.deviceId = bundle.getString("deviceId");
        this.articleUrl = bundle.getString("articleUrl");
        this.articleTitle = bundle.getString("articleTitle");
        // Adding "" turns the application's version into a String whatever its type.
        this.appVersion = this.application.appVersion+"";
        this.columnSource = bundle.getString("columnSource");
        this.platform = "android";
        this.appId = this.application.appId;
        // Null if the bundle has no "data" entry.
        activityBean = (ActivityBean)bundle.getSerializable("data");
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }



    /**
     * The back button, the blank area and cancel all close the screen without sending anything;
     * only OK submits.
     */
    @OnClick({R.id.view_btn_left,R.id.blank_view,R.id.cancel,R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_btn_left:
            case R.id.blank_view:
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                this.submitForm();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast: an empty name and a bad phone
     * give only the name message. The format check is reached only with a non-empty phone.
     */
    private void submitForm() {
        if (TextUtils.isEmpty(this.etname.getText().toString())) {
            ToastUtils.show(this.getApplicationContext(), "请输入姓名");
        } else if (TextUtils.isEmpty(this.phonenum.getText().toString())) {
            ToastUtils.show(this.getApplicationContext(), "请输入手机号");
        } else if (!TextUtils.isEmpty(this.phonenum.getText().toString()) && !AppUtils.isValidPhone(this.phonenum.getText().toString())) {
            ToastUtils.show(this.getApplicationContext(), "手机号码格式错误");
        } else {
            this.name = this.etname.getText().toString();
            this.phone = this.phonenum.getText().toString();
            // Without an account, the request goes out with user id "0" and a fixed placeholder
            // nickname.
            if (this.userInfo != null) {
                this.userId = this.userInfo.getMember().getUserid();
                this.nickname = this.userInfo.getMember().getNickname();
            } else {
                this.userId = "0";
                this.nickname = "手机用户";
            }

            // The presenter turns these values into request parameters and sends them; headImage
            // may be null here.
            presenter.join(presenter.buildJoinParams(this.articleId, this.userId, this.nickname, this.name, this.phone, this.deviceId, this.headImage));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, including on return from the login screen.
        refreshMemberInfo();
    }

    private void refreshMemberInfo() {
        this.loggedIn = Boolean.valueOf(ReaderApplication.getInstance().isLogins);
        if(this.loggedIn .booleanValue()){
            this.userInfo = getAccountInfo();
            if (userInfo != null) {

                // These member values are replaced by submitForm when the form is sent, except
                // headImage, which is only set here.
                this.phone = this.userInfo.getMember().getPhone();
                this.nickname = this.userInfo.getMember().getUsername();
                this.headImage = userInfo.getMember().getHead();
                this.userId = userInfo.getMember().getUserid();

                EditText etname = (EditText)this.findViewById(R.id.name);
                EditText etphone = (EditText)this.findViewById(R.id.phonenum);
                // Only the phone field is refreshed here; the name field keeps its text.
                etphone.setText(this.phone);

            }
        }

    }

    /**
     * 提交结果回调
     * @param result
     */
    @Override
    public void onSubmitResult(String result) {
        // A null or empty result counts as a failure. "true" shows success and closes the screen,
        // "false" shows a system error, and any other value is ignored.
        if(TextUtils.isEmpty(result)){
            ToastUtils.show(this.getApplicationContext(), "提交失败，请稍后重试");
        }else {
            switch (result){
                case "true":
                    ToastUtils.show(this.getApplicationContext(), "成功参加活动");

                    this.finish();
                    break;
                case "false":
                    ToastUtils.show(this.getApplicationContext(), "系统错误，请稍后重试");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * No handling here for loading, empty-data or load-failure callbacks.
     */
    @Override
    public void onLoadSuccess(String jsonAll) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onLoadFailed(String exceptionMessage) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void leftMoveEvent() {
    }

    /**
     * A right move closes the screen, while a left move does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }
}
