/*
 * Hosts the Youzan SDK browser for a mall URL taken from resources, adds it to the frame and
 * drives a loading indicator from page progress. setupYouzanBridge subscribes to SDK bridge
 * events: share requests become a plain-text ACTION_SEND, and user-info requests either sync the
 * logged-in account to the SDK or open the login screen for a result. onActivityResult then syncs
 * after a successful login, steps back in the browser after a cancelled one, or hands any other
 * request code to the browser as a file-chooser result. Back navigation goes through the browser's
 * history first.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.util.JsonUtils;
import com.galvovex.shihuabao.util.LogUtil;
import com.wang.avi.AVLoadingIndicatorView;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * Activity - 有赞商城界面
 */

public class HomeYouZanWebViewActivity extends BaseActivity {

    @Bind(R.id.fl_left_youzan)
    FrameLayout flLeftYouzan;
    @Bind(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;

    /**
     * Created in initData; onBackPressed and onActivityResult use it, so they depend on initData
     * having run.
     */
    private YouzanBrowser youzanBrowser;
    private String currentUrl;
    /**
     * onActivityResult treats only this code as a login result; every other request code is handed
     * to the browser as a file-chooser result.
     */
    public static final int REQUEST_LOGIN = 16; //本应用登陆界面请求码

    @Override
    protected String getHomeTitle() {
        return getString(R.string.youZanLeftName);
    }

    @Override
    protected void initData() {
        currentUrl = getResources().getString(R.string.youZanMallUrl);
        youzanBrowser = new YouzanBrowser(context);
        youzanBrowser.loadUrl(currentUrl);
        setupYouzanBridge();
        flLeftYouzan.addView(youzanBrowser);
        // Progress callbacks from this client show the loading indicator until a page reports 100.
        youzanBrowser.setWebChromeClient(new YouzanProgressChromeClient());
    }

    private void setupYouzanBridge() {
        youzanBrowser.subscribe(new ShareDataEvent() {
            /**
             * 自定义分享页面
             */
            @Override
            public void call(IBridgeEnv env, GoodsShareModel shareData) {
                // 调用有赞的分享参数组成分享，本地写法
                String shareTxt = shareData.getDesc() + shareData.getLink();
                // The shared text is the description followed directly by the link with no
                // separator, and the title goes in as the subject.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle());
                // FLAG_ACTIVITY_NEW_TASK is set on the share intent before it is handed to
                // startActivity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");//分享发送的数据类型
                startActivity(shareIntent);

            }
        });

        youzanBrowser.subscribe(new UserInfoEvent() {

            /**
             * 同步用户信息
             */
            @Override
            public void call(IBridgeEnv env) {
                // When logged in, the account is pushed to the SDK right away. Otherwise the login
                // screen is opened with isYouzanLogin set, and the sync happens later in
                // onActivityResult.
                if (readApp.isLogins) {     //已经在自己的app内进行登陆
                    //sync YouzanUser info
                    LogUtil.debug(TAG, TAG + "-dennglu-0-");
                    syncYouzanUser();
                } else {
                    LogUtil.debug(TAG, TAG + "-dennglu-1-");
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isYouzanLogin", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_LOGIN);
                }
            }
        });


        /**
         * H5页面需要选择文件时触发此代码
         */
        youzanBrowser.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {

            @Override
            public void onWebViewChooseFile(final Intent intent, final int requestCode) throws ActivityNotFoundException {
                // The chooser's own request code is kept, so its result later reaches
                // isReceiveFileForWebView in onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        });

        youzanBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // This client only records the URL; deferring to the default lets the WebView itself
            // carry out the navigation.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                currentUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;
                LogUtil.debug(TAG, TAG + "-youZanWebViewBrowser-onPageFinished-url-" + url);
                LogUtil.debug(TAG, TAG + "-youZanWebViewBrowser-shouldOverrideUrlLoading-url-" + url);

            }
        });


    }


    /**
     * The SDK user id is the account uid converted to a string; when no account is stored, nothing
     * is synced.
     */
    private void syncYouzanUser() {
        Account accountInfo = getAccountInfo();
        if (accountInfo != null) {
            YouzanUser youzanUser = new YouzanUser();
            youzanUser.setUserId(accountInfo.getUid() + "");
            LogUtil.debug(TAG, TAG + "-syncYzUser-user-" + JsonUtils.toJson(youzanUser));
            YouzanSDK.syncRegisterUser(youzanBrowser, youzanUser);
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
    public boolean canBackFinish() {
        return false;
    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_youzan_webview;
    }

    @OnClick(R.id.img_left_navagation_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_navagation_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initWidgets() {
        getSwipeBackLayout().setEdgeTrackingEnabled(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG, TAG + "-youzan-onActivityResult-0-");

        // Example: login returns RESULT_OK, so the account is synced to the SDK. Any other result
        // code steps the browser back instead of leaving the page that asked for the user.
        if (requestCode == REQUEST_LOGIN) {
            LogUtil.debug(TAG, TAG + "-youzan-onActivityResult-1-");

            if (resultCode == RESULT_OK) {
                //login success
                LogUtil.debug(TAG, TAG + "-youzan-onActivityResult-2-");
                syncYouzanUser();
            } else {
                LogUtil.debug(TAG, TAG + "-youzan-onActivityResult-3-");
                onWebViewBackPressed();
            }
        } else {
            LogUtil.debug(TAG, TAG + "-youzan-onActivityResult-4-");
            youzanBrowser.isReceiveFileForWebView(requestCode, data);
        }
    }

    /**
     * 有赞商城的返回事件判断
     */
    public boolean onWebViewBackPressed() {
        // If pageGoBack reports false, the plain WebView goBack is tried as well; the caller
        // receives pageGoBack's result, not goBack's.
        boolean isCanGoBack = youzanBrowser.pageGoBack();
        LogUtil.debug(TAG, TAG + "-onWebViewBackPressed-youzan-isCanGoBack-" + isCanGoBack);
        if (!isCanGoBack) {
            youzanBrowser.goBack();
        }
        return isCanGoBack;
    }

    @Override
    public void onBackPressed() {

        // The activity only closes when the browser reports it could not go back a page.
        if (!youzanBrowser.pageGoBack()) {
            super.onBackPressed();
        }
    }

    private class YouzanProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Same rule as the other screens: visible below 100, hidden once loading completes.
            if (newProgress == 100) {
                avloadingprogressbar.setVisibility(View.GONE);
            } else {
                avloadingprogressbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
