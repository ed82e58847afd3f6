/*
 * Shows a page in a pull-to-refresh container, using either the base fragment's WebView or a
 * YouzanBrowser, chosen from the start URL. The container also holds a loading indicator and a
 * tappable error layout. initArguments stores the URL. initViews then picks the browser, attaches
 * the web and chrome clients, and wires the refresh and scroll listeners. The flags pageFinished,
 * hasError and refreshPending are shared by the clients, the refresh handler and the error-layout
 * tap. A load counts as finished only if it raised no connection error, and that result decides
 * whether the page container or the error layout is shown. The YouzanBrowser path also turns
 * share, login and file-chooser requests from the page into Android activities.
 */
package com.galvovex.shihuabao.home.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.WebViewBaseFragment;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.util.JsonUtils;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.wang.avi.AVLoadingIndicatorView;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class HomeWebViewFragment extends WebViewBaseFragment {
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

    /**
     * Start URL, never changed after initViews; the Youzan onPageFinished compares against it to
     * tell the host activity whether back handling is needed.
     */
    private String homeUrl;
    /**
     * Set once a load ends without a connection error; reset at every new load so onPageFinished
     * can choose between the page and the error layout.
     */
    private boolean pageFinished = false;
    /**
     * True only for host-lookup, timeout or connect errors; other error codes still show the error
     * layout, but onPageFinished then hides it again.
     */
    private boolean hasError = false;
    private int attId = 0;

    private int maxProgress = 100;
    /**
     * URL reloaded by pull-to-refresh and the error-layout tap; updated as pages start in the
     * plain client, and on navigation and finish in the Youzan client.
     */
    private String currentUrl;
    protected Boolean enabled = true;
    /**
     * Kept so onStop can remove the listener and onResume can add it back.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * True while a user-triggered reload runs; it suppresses the centre indicator, lets
     * ProgressChromeClient start the swipe spinner, and is cleared only when a load finishes
     * cleanly.
     */
    private boolean refreshPending = false;

    //youzan
    private YouzanBrowser youzanBrowser;
    private boolean usingYouzan = false;

    @Override
    protected void initArguments(Bundle arguments) {
        // arguments must be non-null; a missing "url" key leaves currentUrl null, and a missing
        // "thisAttID" gives 0.
        currentUrl = arguments.getString("url");
        attId = arguments.containsKey("thisAttID") ? arguments.getInt("thisAttID") : 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_webview_fragment;
    }

    @Override
    public void showLoading() {
        // During a user reload the swipe spinner is the progress cue, so the centre indicator
        // stays hidden.
        if (!refreshPending) {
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
    protected void lazyLoad() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before adding keeps repeated resumes from registering the listener twice; the
        // field is null until initViews has run.
        if (scrollListener != null) {
            ViewTreeObserver observer = swipeRefreshWebview.getViewTreeObserver();
            observer.removeOnScrollChangedListener(scrollListener);
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void initViews() {
        LogUtil.d(TAG, TAG + "-initViewsAndEvents-m_url:" + currentUrl);
        // homeUrl keeps the first URL while currentUrl follows navigation.
        homeUrl = currentUrl;
        // URLs containing this host load in a YouzanBrowser instead of the base WebView;
        // pull-to-refresh starts disabled until the scroll listener sees the browser at the top.
        if (!StringUtil.isEmpty(currentUrl) && currentUrl.contains("koudaitong.com")) {
            swipeRefreshWebview.setEnabled(false);

            youzanBrowser = new YouzanBrowser(context);
            youzanBrowser.loadUrl(currentUrl);
            usingYouzan = true;
            // Must run after youzanBrowser exists; it also installs that browser's WebViewClient.
            initYouzanBridge();
            flHomeWebview.addView(youzanBrowser);
            youzanBrowser.setWebChromeClient(new ProgressChromeClient());
        } else {
            super.initViews();
        }

        // Relies on super.initViews() having created webView in the else branch above.
        if (!usingYouzan) {
            webView.setWebViewClient(new HitTestWebViewClient());
            webView.setWebChromeClient(new ProgressChromeClient());
            flHomeWebview.addView(webView);
            webView.loadUrl(currentUrl);
        }

        swipeRefreshWebview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the flags makes the next onPageFinished judge the new load afresh, and
                // marks it as user-triggered.
                refreshPending = true;
                hasError = false;
                pageFinished = false;

                // A delay of 0 queues the change on the view's message queue; both views stay
                // hidden until onPageFinished calls showErrorView.
                layoutError.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutError.setVisibility(View.GONE);
                    }
                }, 0);

                flHomeWebview.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        flHomeWebview.setVisibility(View.GONE);
                    }
                }, 0);

                if (!usingYouzan) {
                    webView.loadUrl(currentUrl);
                } else {
                    youzanBrowser.loadUrl(currentUrl);
                }
            }
        });

        // Pull-to-refresh is enabled only while the active browser sits at the top, so a downward
        // drag inside a scrolled page scrolls it. Example: getScrollY() of 0 enables it, 350
        // disables it.
        swipeRefreshWebview.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!usingYouzan) {
                    if (webView.getScrollY() == 0) {
                        swipeRefreshWebview.setEnabled(true);
                    } else {
                        swipeRefreshWebview.setEnabled(false);
                    }
                } else {
                    if (youzanBrowser.getScrollY() == 0) {
                        swipeRefreshWebview.setEnabled(true);
                    } else {
                        swipeRefreshWebview.setEnabled(false);
                    }
                }
            }
        });

        // The same color four times keeps the spinner one color throughout its animation.
        swipeRefreshWebview.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
    }

    private void initYouzanBridge() {
        // Share requests become a plain-text ACTION_SEND started directly, not through a chooser;
        // the description and link are joined with no separator between them.
        youzanBrowser.subscribe(new ShareDataEvent() {
            @Override
            public void call(IBridgeEnv bridgeMethodEnv, GoodsShareModel shareData) {
                String text = shareData.getDesc() + shareData.getLink();
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, text);
                textIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle());
                textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                textIntent.setType("text/plain");
                startActivity(textIntent);
            }
        });

        // When the page asks for the user, a logged-in account is synced; otherwise the login
        // screen opens with isYouzanLogin set and request code 16, which onActivityResult handles.
        youzanBrowser.subscribe(new UserInfoEvent() {
            @Override
            public void call(IBridgeEnv bridgeMethodEnv) {
                if (application.isLogins) {
                    LogUtil.i(TAG, TAG + "-dennglu-0-");
                    syncYouzanUser();
                } else {
                    LogUtil.i(TAG, TAG + "-dennglu-1-");
                    Intent membersIntent = new Intent(activity, NewLoginActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putBoolean("isYouzanLogin", true);
                    membersIntent.putExtras(bundles);
                    startActivityForResult(membersIntent, 16);
                }
            }
        });

        // File-chooser intents are started with the browser's own request code; onActivityResult
        // passes every code other than 16 back to the browser.
        youzanBrowser.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
            @Override
            public void onWebViewChooseFile(Intent intent, int code) throws ActivityNotFoundException {
                startActivityForResult(intent, code);
            }
        });

        WebViewClient youZanWebViewBrowser = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A new navigation records its target and resets the flags; returning the
                // superclass value leaves the loading to the WebView.
                currentUrl = url;
                hasError = false;
                pageFinished = false;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every error shows the error layout and hides the page container; only
                // host-lookup, timeout and connect errors set hasError, which then stops
                // onPageFinished from marking the load finished.
                layoutError.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }, 0);

                flHomeWebview.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        flHomeWebview.setVisibility(View.GONE);
                    }
                }, 0);

                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                    hasError = true;
                }
                LogUtil.e("onReceivedError1 ", errorCode + " : " + failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;

                LogUtil.i(TAG, TAG + "-youZanWebViewBrowser-onPageFinished-homeUrl-" + homeUrl);
                LogUtil.i(TAG, TAG + "-youZanWebViewBrowser-onPageFinished-nowUrl-" + url);
                LogUtil.i(TAG, TAG + "-youZanWebViewBrowser-onPageFinished.pageCanGoBack()-" + youzanBrowser.pageCanGoBack());
                // An empty URL or any URL other than homeUrl turns on back handling in the host,
                // which must be a HomeActivity or the cast throws ClassCastException.
                if (StringUtil.isEmpty(url) || !homeUrl.equals(url)) {
                    LogUtil.i(TAG, TAG + "-youZanWebViewBrowser-onPageFinished-1----");
                    ((HomeActivity) activity).setYouZanWebViewBack(true);
                } else {
                    LogUtil.i(TAG, TAG + "-youZanWebViewBrowser-onPageFinished-0----");
                    ((HomeActivity) activity).setYouZanWebViewBack(false);
                }

                // Example: a timeout sets hasError, pageFinished stays false and the error layout
                // stays shown; a clean load sets pageFinished, and it stays true until the next
                // load resets it.
                if (!pageFinished) {
                    if (!hasError) {
                        pageFinished = true;
                    }
                }

                if (pageFinished) {
                    showErrorView(false);
                    // refreshPending is cleared only on success, so after a failed reload the
                    // swipe spinner can still restart on the next progress event.
                    refreshPending = false;
                } else {
                    showErrorView(true);
                }
            }
        };
        youzanBrowser.setWebViewClient(youZanWebViewBrowser);
    }

    private void syncYouzanUser() {
        // With no account, nothing is synced; otherwise the uid is sent as a string.
        Account account = getAccount();
        if (account != null) {
            YouzanUser user = new YouzanUser();
            user.setUserId(account.getUid() + "");
            LogUtil.i(TAG, TAG + "-syncYzUser-user-" + JsonUtils.toJson(user));
            YouzanSDK.syncRegisterUser(youzanBrowser, user);
        }
    }

    @Override
    public void onStop() {
        swipeRefreshWebview.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, TAG + "-youzan-onActivityResult-0-");
        // Code 16 matches the login request: success syncs the user, and any other result, such as
        // RESULT_CANCELED, steps the browser back.
        if (requestCode == 16) {
            LogUtil.i(TAG, TAG + "-youzan-onActivityResult-1-");
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.i(TAG, TAG + "-youzan-onActivityResult-2-");
                syncYouzanUser();
            } else {
                LogUtil.i(TAG, TAG + "-youzan-onActivityResult-3-");
                onWebViewBackPressed();
            }
        } else {
            LogUtil.i(TAG, TAG + "-youzan-onActivityResult-4-");
            // Other codes are taken as file-chooser results.
            youzanBrowser.isReceiveFileForWebView(requestCode, data);
        }
    }

    /**
     * Tries a page-level back step first and falls back to WebView history only when pageGoBack
     * reports false; the return value is pageGoBack's result, not whether goBack moved.
     */
    public boolean onWebViewBackPressed() {
        boolean isCanGoBack = youzanBrowser.pageGoBack();
        LogUtil.i(TAG, TAG + "-onWebViewBackPressed-youzan-isCanGoBack-" + isCanGoBack);
        if (!isCanGoBack) {
            youzanBrowser.goBack();
        }
        return isCanGoBack;
    }

    public YouzanBrowser getYouzanBrowser() {
        return youzanBrowser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Exactly one of the error layout and the page container ends up visible; both changes are
     * queued with delay 0 and run after the current call returns.
     */
    public void showErrorView(boolean isShowError) {
        LogUtil.i(TAG, TAG + "-showError-isShowError-" + isShowError);
        if (isShowError) {
            layoutError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }, 0);

            flHomeWebview.postDelayed(new Runnable() {

                @Override
                public void run() {
                    flHomeWebview.setVisibility(View.GONE);
                }
            }, 0);
        } else {
            layoutError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(View.GONE);
                }
            }, 0);

            flHomeWebview.postDelayed(new Runnable() {

                @Override
                public void run() {
                    flHomeWebview.setVisibility(View.VISIBLE);
                }
            }, 0);
        }
    }

    @OnClick({R.id.imgbtn_webview_back, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            // Steps back in the active browser's history; with no history left, the back button is
            // made visible.
            case R.id.imgbtn_webview_back:
                if (!usingYouzan) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        imgbtnWebviewBack.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (youzanBrowser.canGoBack()) {
                        youzanBrowser.goBack();
                    } else {
                        imgbtnWebviewBack.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.layout_error:
                // Reloads only when ClickGuard does not report a fast click.
                if (!ClickGuard.isFastClick()) {
                    // All of these visibility changes are queued in order, so the later posts hide
                    // the container again; both views stay hidden until the reload's
                    // onPageFinished.
                    showErrorView(false);
                    hasError = false;
                    pageFinished = false;
                    refreshPending = true;

                    layoutError.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutError.setVisibility(View.GONE);
                        }
                    }, 0);

                    flHomeWebview.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            flHomeWebview.setVisibility(View.GONE);
                        }
                    }, 0);

                    if (!usingYouzan) {
                        webView.loadUrl(currentUrl);
                    } else {
                        youzanBrowser.loadUrl(currentUrl);
                    }
                }
                break;
        }
    }

    /**
     * WebViewClient for the plain WebView; it uses the hit test of the last touch to decide
     * whether a navigation stays here or opens HomeWebViewOutActivity.
     */
    private class HitTestWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            currentUrl = url;
            pageFinished = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isLoadUrlInWebView = true;
            // Empty or non-URL strings skip the checks and return true, which cancels that
            // navigation.
            if (!StringUtil.isEmpty(url) && StringUtil.isUrl(url)) {
                LogUtil.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);

                // With no hit-test result, the URL is loaded here explicitly and consumed.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result) {
                    view.loadUrl(url);
                    return true;
                }
                int type = result.getType();
                LogUtil.i(TAG, TAG + "-BaseFragment-hitType-" + type);
                switch (type) {
                    // Tapped links and image links open HomeWebViewOutActivity with the URL and
                    // return true, so this WebView does not navigate; when currentUrl is empty the
                    // link opens nowhere.
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        // links open in a separate activity
                        if (!StringUtil.isEmpty(currentUrl)) {
                            Intent intent = new Intent();
                            intent.setClass(activity, HomeWebViewOutActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                        isLoadUrlInWebView = true;
                        break;
                    // The URL is loaded here explicitly, and false is also returned to the
                    // WebView.
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        view.loadUrl(url);
                        isLoadUrlInWebView = false;
                        break;
                    // Other hit types return false, and the WebView loads the URL itself.
                    default:
                        isLoadUrlInWebView = false;
                        break;
                }
            }
            return isLoadUrlInWebView;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //提示加载错误的页面
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorView(true);

            // Connection errors set hasError so onPageFinished keeps the error layout; for other
            // codes the layout is hidden again when the page finishes.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                hasError = true;
            }
            LogUtil.e("onReceivedError1 ", errorCode + " : " + failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Same rule as the Youzan client: the load succeeds only if no connection error came
            // first.
            if (!pageFinished) {
                if (!hasError) {
                    pageFinished = true;
                }
            }

            if (pageFinished) {
                showErrorView(false);
                refreshPending = false;
            } else {
                showErrorView(true);
            }
        }
    }

    /**
     * Progress handler shared by both browsers. At 100 both progress cues are cleared. Below 100
     * the centre indicator is shown, and for a user reload the swipe spinner is also started if it
     * is not running. Example: 40 with refreshPending starts the spinner, and 40 on the first load
     * shows only the indicator.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                proNewslist.setVisibility(View.GONE);
                swipeRefreshWebview.setRefreshing(false);
            } else {
                proNewslist.setVisibility(View.VISIBLE);
                if (!swipeRefreshWebview.isRefreshing() && refreshPending) {
                    swipeRefreshWebview.setRefreshing(true);
                }
            }
        }
    }
}
