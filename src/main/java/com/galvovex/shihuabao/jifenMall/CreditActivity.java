/*
 * Hosts one page of the points mall in a WebView and turns its links and script calls into app
 * actions. openLink sorts each http or https link. A new page is started for a result. A closing
 * page hands its address back through setResult, and onActivityResult loads that address in the
 * page below. Script calls reach Bridge off the main thread; Bridge moves them to the main thread
 * and hands them to the static creditsListener. IS_WAKEUP_LOGIN decides whether onResume marks the
 * mall tab for reload or tells the page it was returned to.
 */
package com.galvovex.shihuabao.jifenMall;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.WebViewBaseActivity;

/**
 * A page of the points mall. Links marked "dbnewopen" open in a new CreditActivity, "dbbackrefresh"
 * closes the page and reloads the one below, "dbback" closes it; other links load here. The
 * pages reach the app through the JavaScript object "duiba_app" (login, copyCode, localRefresh,
 * share), handed to creditsListener.
 */
public class CreditActivity extends WebViewBaseActivity {

    /** Set by the login screen when a mall page asked for the login. */
    public static boolean IS_WAKEUP_LOGIN = false;
    /**
     * Static and shared by every open mall page; Bridge calls do nothing while it is null.
     */
    public static CreditsListener creditsListener;

    /**
     * Request code of a mall page started from this one; onActivityResult reacts only to it.
     */
    private static final int REQUEST_NEW_PAGE = 100;

    private String url;

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    @Override
    protected void initParams(Bundle params) {
        url = params.getString("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                return openLink(link);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        // Exposes Bridge's JavascriptInterface methods to the pages under this name; onDestroy
        // removes it again.
        webView.addJavascriptInterface(new Bridge(), "duiba_app");
        ((FrameLayout) findViewById(R.id.fl_credit_webview)).addView(webView);
    }

    @Override
    protected void initData() {
        // Loads the address taken from the "url" extra in initParams.
        webView.loadUrl(url);
    }

    boolean openLink(String link) {
        // Any other scheme returns false, so the WebView handles that link itself.
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            return false;
        }
        // "dbbackrefresh" also contains "dbback", so it must be tested before the plain close. In
        // the address handed on, the marker is replaced by "none"; for example, a link ending in
        // dbnewopen ends in none when the new page gets it.
        if (link.contains("dbnewopen")) {
            Intent intent = new Intent(this, CreditActivity.class);
            intent.putExtra("url", link.replace("dbnewopen", "none"));
            // Starting for a result lets this page learn of a "dbbackrefresh" close in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_NEW_PAGE);
        } else if (link.contains("dbbackrefresh")) {
            setResult(RESULT_OK, new Intent().putExtra("url", link.replace("dbbackrefresh", "none")));
            finish();
        } else if (link.contains("dbback")) {
            finish();
        } else {
            // Plain links load in this page. The true returned below stops the WebView from also
            // loading the link on its own.
            webView.loadUrl(link);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a page above closed with "dbbackrefresh": this page shows the address it gave
        if (requestCode == REQUEST_NEW_PAGE && resultCode == RESULT_OK && data != null && data.getStringExtra("url") != null) {
            webView.loadUrl(data.getStringExtra("url"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IS_WAKEUP_LOGIN is static, so whichever mall page resumes first reads and resets it.
        if (IS_WAKEUP_LOGIN) {
            // back from the login this mall asked for: the mall tab reloads for the user
            IS_WAKEUP_LOGIN = false;
            mCache.put("score_mall_url_refresh", "1");
        } else {
            // Otherwise the page's onDBNewOpenBack script function runs, if the page defines one,
            // each time this activity resumes, including its first resume.
            webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through this page's WebView history before the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is set to null after destroy so Bridge tasks still queued for the main thread
        // skip their call.
        super.onDestroy();
        webView.removeJavascriptInterface("duiba_app");
        webView.destroy();
        webView = null;
    }

    /** The calls of the mall pages; each is handed to creditsListener on the main thread. */
    private class Bridge {
        /**
         * Called from page script; the listener also gets the page's current address, read on the
         * main thread.
         */
        @JavascriptInterface
        public void login() {
            post(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onLoginClick(webView, webView.getUrl());
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            post(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onCopyCode(webView, code);
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            post(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onLocalRefresh(webView, credits);
                }
            });
        }

        @JavascriptInterface
        public void share(final String shareUrl, final String thumbnail, final String title, final String subtitle) {
            post(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onShareClick(webView, shareUrl, thumbnail, title, subtitle);
                }
            });
        }

        /**
         * The null checks run when the task runs on the main thread, not when it is posted. A
         * listener cleared or a page destroyed in between skips the call.
         */
        private void post(final Runnable call) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null && webView != null) {
                        call.run();
                    }
                }
            });
        }
    }
}
