/*
 * Shows four entry rows, and each tap opens a screen chosen by the row and by whether a user is
 * logged in. My activity and my ask build a URL signed with SignUtil from the sid resource and the
 * account uid, then open it in HomeServiceWebViewActivity. My comment and my collect open
 * MyMemberCenterActivity with an mctype value. When login is required and missing,
 * NewLoginActivity is opened instead. Every row is guarded by ClickGuard against fast repeated
 * taps.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.digital.utils.ClickGuard;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.util.LogUtil;

import java.security.GeneralSecurityException;

public class MyInteractionActivity extends BaseActivity {
    @Bind(R.id.layout_my_activity)
    LinearLayout myActivity;
    @Bind(R.id.layout_my_ask)
    LinearLayout myAsk;
    @Bind(R.id.layout_my_comment)
    LinearLayout myComment;
    @Bind(R.id.layout_my_collect)
    LinearLayout myCollect;

    /**
     * Key passed to SignUtil.sign for both signed URLs; the signed text is the sid followed
     * directly by the uid, e.g. sid "abc" and uid 42 give "abc42".
     */
    private String signKey = "YOUR_SIGN_KEY";        //签名key

    @OnClick({R.id.layout_my_activity, R.id.layout_my_collect, R.id.layout_my_ask,R.id.layout_my_comment})
    public void onClick(View view) {
        // One intent and bundle are created per tap and filled in by whichever row matched.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout_my_activity:      //我的活动
                if (!ClickGuard.isFastClick()) {
                    // Login needs both the isLogins flag and a stored account, because the uid is
                    // read from that account.
                    if(readApp.isLogins&&(getAccountInfo()!=null)){
                        Intent mIntent = new Intent();
                        int uid = getAccountInfo().getUid();
                        String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                        // If signing throws, the exception is only printed and the screen still
                        // opens with no "url" in the bundle.
                        try {
                            bundle.putString("url", ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/myactivity?sid=" + sid + "&uid=" + uid + "&sign=" + com.galvovex.shihuabao.home.util.SignUtil.sign(signKey, sid+uid));
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        bundle.putString("columnName", getString(R.string.my_activity));
                        mIntent.putExtras(bundle);
                        mIntent.setClass(this, HomeServiceWebViewActivity.class);
                        startActivity(mIntent);
                    }else {
                        // The login screen for this row gets isdetail set to true, which the
                        // comment row does not pass.
                        intent.setClass(this, NewLoginActivity.class);
                        Bundle bundle1=new Bundle();
                        bundle1.putBoolean("isdetail",true);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layout_my_collect:      //我的收藏
                if(!ClickGuard.isFastClick()) {
                    // The collect row opens the member centre with mctype 4 and, unlike the other
                    // rows, checks no login.
                    intent.setClass(this, MyMemberCenterActivity.class);
                    bundle.putInt("mctype",4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_my_comment:    //我的评论
                if(!ClickGuard.isFastClick()) {
                    // My comment opens the member centre with mctype 1 and falls back to login
                    // without extras.
                    if (readApp.isLogins&&(getAccountInfo()!=null)){
                        intent.setClass(this, MyMemberCenterActivity.class);
                        bundle.putInt("mctype",1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        intent.setClass(this, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layout_my_ask:          //我的问政
                if(!ClickGuard.isFastClick()) {
                    if(readApp.isLogins&&(getAccountInfo()!=null)){
                        int uid = getAccountInfo().getUid();
                        String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid); // 全局字符串资源中已配置
                        try {
                            // This URL also carries an sc parameter equal to sid, and its
                            // signature uses the same sid-plus-uid input as my activity.
                            bundle.putString("url", ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/my_ask?sid=" + sid + "&sc=" + sid + "&uid=" + uid + "&sign=" + com.galvovex.shihuabao.home.util.SignUtil.sign(signKey, sid+uid));
                            // The logged URL leaves off the sign parameter.
                            LogUtil.error("AAAAAAA:",ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/my_ask?sid=" + sid + "&sc=" + sid + "&uid=" + uid);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        bundle.putString("columnName", getString(R.string.my_ask_2));
                        intent.putExtras(bundle);
                        intent.setClass(this,HomeServiceWebViewActivity.class);
                        startActivity(intent);
                    }else {
                        intent.setClass(this,NewLoginActivity.class);
                        Bundle bundle1=new Bundle();
                        bundle1.putBoolean("isdetail",true);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void initParams(Bundle bundle) {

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
    protected int getLayoutId() {
        return R.layout.activity_myinteraction;
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getHomeTitle() {
        // The screen title comes from the my_interaction string resource.
        return getString(R.string.my_interaction);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }
}
