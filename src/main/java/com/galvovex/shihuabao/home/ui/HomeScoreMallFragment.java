/*
 * Shows the points mall as a web page inside a pull-to-refresh layout. The fragment asks a
 * MallUrlLoader for the mall URL, passing the user id when logged in, and loads whatever URL comes
 * back through getHomeMallUrl. Page progress and load errors switch the view between the loading
 * indicator, the page and an error layout. Links tapped in the page open in CreditActivity, whose
 * static listener this fragment fills with share, login, coupon-copy and refresh handlers. The
 * shared flags refreshing, pageFinished and loadError coordinate the swipe spinner, the progress
 * callbacks and the error view, while sticky EventBus login events trigger reloads.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.base.WebViewBaseFragment;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.common.AccountEvent;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.jifenMall.CreditActivity;
import com.galvovex.shihuabao.jifenMall.MallUrlCallback;
import com.galvovex.shihuabao.jifenMall.MallUrlLoader;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeScoreMallFragment extends WebViewBaseFragment implements MallUrlCallback {
    private boolean pageFinished = false;
    private CreditActivity.CreditsListener creditsListener;
    private boolean loadError = false;

    private String homeMallUrl;
    private MallUrlLoader presenter;

    private int attId = 0;
    /**
     * The credits WebView that asked for a login; it is set only in onLoginClick so that
     * refreshLoginInfo can load the post-login URL into it.
     */
    private WebView pendingWebView;
    private int creditRequestCode = 100;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * True while a reload started by a swipe is running; it keeps the centre indicator hidden and
     * the swipe spinner on, and is cleared when a page finishes successfully.
     */
    private boolean refreshing = false;

    @Bind(R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;
    @Bind(R.id.fl_home_webview)
    FrameLayout flHomeWebview;
    @Bind(R.id.avloadingprogressbar)
    AVLoadingIndicatorView proNewslist;
    @Bind(R.id.imgbtn_webview_back)
    ImageButton imgbtnWebviewBack;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    protected Boolean loadingEnabled = true;


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        EventBus.getDefault().register(this);

        // Both clients are installed before the first loadData, so the progress and error
        // callbacks of the initial load are caught.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        flHomeWebview.addView(webView);

        // The presenter must exist before loadData, which calls presenter.loadMallUrl; its answer
        // returns through getHomeMallUrl.
        presenter = new MallUrlLoader(this);
        presenter.init();

        loadData();

        swipeRefreshWebview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadData();
            }
        });

        // Enables pull-to-refresh only at the top of the page: scrollY 0 enables it, while scrollY
        // 240 disables it, so a downward drag inside a scrolled page scrolls the page instead of
        // refreshing.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                int scrollY = webView.getScrollY();
                if (scrollY == 0) {
                    swipeRefreshWebview.setEnabled(true);
                } else {
                    swipeRefreshWebview.setEnabled(false);
                }
            }
        };
        swipeRefreshWebview.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // 加载颜色的动画当加载页中
        swipeRefreshWebview.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Removing before adding keeps the listener registered at most once, for example when
        // initViews has added it and onStart runs for the first time.
        if (scrollListener != null) {
            swipeRefreshWebview.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            swipeRefreshWebview.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    public void onStop() {
        // Pairs with the addOnScrollChangedListener calls in initViews and onStart.
        swipeRefreshWebview.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_webview_fragment;
    }

    /**
     * Reads the starting URL from the "url" key, which later getHomeMallUrl calls replace; a
     * missing "thisAttID" key leaves attId at 0.
     */
    @Override
    protected void initArguments(Bundle arg0) {
        homeMallUrl = arg0.getString("url");
        attId = arg0.containsKey("thisAttID") ? arg0.getInt("thisAttID") : 0;
    }


    /**
     * During a swipe refresh the swipe spinner already shows progress, so the centre indicator is
     * shown only for other loads.
     */
    @Override
    public void showLoading() {
        if (!refreshing) {
            proNewslist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
       
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when another screen left the cache flag set to "1"; reading the flag also
        // consumes it.
        if(isRefreshNeeded()){
            refreshing = false;
            loadData();
        }
        // Let the mall page know it is shown again
        if(Build.VERSION.SDK_INT >= 19){
            LogUtil.d("HomeWebViewFragment", "HomeWebViewFragment-onResume-0");
            webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    String result=(String) o;
                }
            });
        }else{
            LogUtil.d("HomeWebViewFragment", "HomeWebViewFragment-onResume-1");
            webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
    }
    }

    /**
     * Callback from MallUrlLoader. An empty URL is ignored and the current page stays. Each
     * accepted URL also installs a fresh credits listener in CreditActivity.
     */
    @Override
    public void getHomeMallUrl(String mallUrl) {
        if(!StringUtil.isEmpty(mallUrl)) {
            homeMallUrl = mallUrl;
            webView.loadUrl(null);
            webView.loadUrl(mallUrl);
            initCreditsListener();
        }
    }

    /**
     * The user id goes to the loader only when the application marks a login and an account is
     * stored; otherwise both arguments are null.
     */
    public void loadData() {
        account = getAccountInfo();
        if (application.isLogins && account!=null) {
            presenter.loadMallUrl(account.getUid()+"", null);
        } else {
            presenter.loadMallUrl(null, null);
        }
    }

    /**
     * Because the subscription is sticky, a login result posted before registration is still
     * delivered. The event is removed after handling so it does not fire again, and a failed login
     * is removed without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void reload(AccountEvent.LoginAuthorizeEvent event){
        if(event.success) {
            refreshing = false;
            loadData();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The event is removed only once its URL has been loaded into pendingWebView; otherwise it
     * stays sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(AccountEvent.LoginInfoEvent event){
        LogUtil.d(TAG, TAG +"-refreshLoginInfo-0:"+event.url);
        if(!StringUtil.isEmpty(event.url) && pendingWebView != null){
            pendingWebView.loadUrl(event.url);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Returns true only for the exact value "1". A missing flag or any other value returns false,
     * and the flag is removed in every case, so one "1" causes one reload.
     */
    private boolean isRefreshNeeded(){
        String isRefresh = cache.get("score_mall_url_refresh");
        LogUtil.d(TAG, TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
        cache.remove("score_mall_url_refresh");
        return !StringUtil.isEmpty(isRefresh) && isRefresh.equals("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static listener is cleared only if it is still this fragment's instance, so a
        // listener installed by another instance survives.
        if (CreditActivity.creditsListener == creditsListener) {
            CreditActivity.creditsListener = null;
        }
    }




    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 both the centre indicator and the swipe spinner stop. Below 100 showLoading
            // runs, and during a swipe refresh the spinner is switched on if it is not already
            // spinning.
            if (progress == 100) {
                proNewslist.setVisibility(View.GONE);
                swipeRefreshWebview.setRefreshing(false);
            } else {
                showLoading();
                if (!swipeRefreshWebview.isRefreshing() && refreshing) {
                    swipeRefreshWebview.setRefreshing(true);
                }
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageFinished = false;
        }

        /**
         * The hit test separates tapped links from other navigations. Anchors and image anchors go
         * to CreditActivity and return true. Other hit types return false and load in place. With
         * no hit test result, the URL is loaded into this view directly.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, TAG+"-shouldOverrideUrlLoading-url-" + url);
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            LogUtil.d(TAG, TAG+"-shouldOverrideUrlLoading-hit-" + hitTestResult);
            if(hitTestResult != null){
                int hitType = hitTestResult.getType();
                LogUtil.d(TAG, TAG+"-BaseFragment-hitType-" + hitType);
                // Tapped links are not loaded here; they open in a new credit page
                if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CreditActivity.class);
                    // A "dbnewopen" marker is replaced with "none" in the URL handed to
                    // CreditActivity.
                    intent.putExtra("url", url.replace("dbnewopen", "none"));
                    startActivityForResult(intent, creditRequestCode);
                    return true;
                }
            } else{
                view.loadUrl(url);
            }
            return false;
        }

        /**
         * Any error shows the error view, but only codes -6, -8 and -2 (WebViewClient's connect,
         * timeout and host-lookup errors) set loadError. For example, code -1 leaves loadError
         * false, so onPageFinished marks the page finished and hides the error view again, while
         * code -2 keeps it shown.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorView(true);
            if (errorCode == -6 || errorCode == -8 || errorCode == -2)
                loadError = true;
            LogUtil.e("onReceivedError1 ",errorCode+" : "+failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // pageFinished is cleared when each page starts and set on a finish without a
            // network error; the error view shows until a tap on the error layout resets both flags.
            if (!pageFinished && !loadError)
                pageFinished = true;

            if (pageFinished) {
                showErrorView(false);
                refreshing = false;
            } else {
                showErrorView(true);
            }
        }
    }

    /**
     * The error layout and the web container always take opposite visibilities.
     */
    public void showErrorView(boolean isError){
        if (isError){
            layoutError.setVisibility(View.VISIBLE);
            flHomeWebview.setVisibility(View.GONE);
        }else{
            layoutError.setVisibility(View.GONE);
            flHomeWebview.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.imgbtn_webview_back, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_webview_back:
                // Walks back through the WebView's history; when there is none, it only makes the
                // back button visible.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    imgbtnWebviewBack.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_error:
                // Rapid repeat taps are ignored. Both flags are reset before loadData so the next
                // onPageFinished can mark success.
                if (!ClickGuard.isFastClick()) {
                    showErrorView(false);
                    loadError = false;
                    pageFinished = false;
                    loadData();
                }
                break;
        }
    }

    private void initCreditsListener() {
        // The same instance goes into the field and into CreditActivity's static slot, so
        // onDestroy can compare identity.
        CreditActivity.creditsListener = creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onShareClick(WebView creditsWeb, String title, String content, String url, String shareUrl) {
                // The share description is a string resource formatted with the app name, and it
                // is shared together with the page URL, title and content.
                String desc = ReaderApplication.getInstace().getResources().getString(R.string.jfmall_share_desc);
                String name = ReaderApplication.getInstace().getResources().getString(R.string.app_name);
                String formatDesc = String.format(desc, name);

                ShareHelper.getInstance(context).showShare(formatDesc, url, "", content, title);
            }

            @Override
            public void onLoginClick(WebView creditsWeb, final String url) {
                LogUtil.d("initCreditsListener", "-initCreditsListener-"+url);
                // This acts only when no one is logged in. It remembers the calling WebView and
                // opens the login screen with the redirect URL; refreshLoginInfo later loads the
                // resulting URL into that WebView.
                if(!application.isLogins){
                    pendingWebView = creditsWeb;
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMallCredit", true);
                    bundle.putString("redirect", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onCopyCode(WebView creditsWeb, final String code) {
                // The code is copied first, then a dialog shows the code after a fixed prefix.
                copyToClipboard(code, context);
                new MaterialDialog.Builder(context)
                        .title(R.string.home_quan_title)
                        .content("2131099922" + code)
                        .positiveText(R.string.base_yes)
                        .negativeText(R.string.base_no)
                        .show();
            }

            @Override
            public void onLocalRefresh(WebView creditsWeb, String code) {
                Toast.makeText(context, "2131099920" + code, Toast.LENGTH_SHORT).show();

                // After the toast, activation runs for the stored account's uid; without an
                // account only the toast appears.
                Account account = getAccountInfo();
                if (account != null) {
                    ActivationManager.getInstance().activate(account.getUid() + "");
                }
            }
        };
    }

    /**
     * Copies the text with surrounding whitespace trimmed, so str must be non-null.
     */
    public void copyToClipboard(String str, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(str.trim());
    }
}
