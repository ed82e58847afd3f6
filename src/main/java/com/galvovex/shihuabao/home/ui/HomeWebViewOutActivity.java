/*
 * Shows the URL passed in the launch bundle inside the base class's WebView, with a close button,
 * a progress bar and an error layout that replaces the web content on failure. initParams reads
 * the "columnName" and "url" extras, and initWidgets turns off caching, installs the two inner
 * clients and adds the WebView to the frame. initData then loads the url. The inner clients share
 * the pageLoaded and loadError flags: onPageStarted clears pageLoaded, onReceivedError may set
 * loadError, and onPageFinished uses both to pick page or error layout. Tapping the error layout
 * resets both flags and loads again.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.WebViewBaseActivity;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 *
 * 外链webview展示
 */
public class HomeWebViewOutActivity extends WebViewBaseActivity {

    @Bind(R.id.img_right_submit)
    ImageView imgRightSubmit;
    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    private String columnName;
    private String url;
    private boolean pageLoaded = false;    //是否加载完毕
    /**
     * Set only for connect, timeout and host-lookup errors, and cleared only by the retry tap, so
     * while true every onPageFinished keeps the error layout showing.
     */
    private boolean loadError = false;

    /**
     * The close image ends the activity; the error layout retries the load, guarded by ClickGuard
     * against repeated taps.
     */
    @OnClick({R.id.img_right_submit, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right_submit:
                finish();
                break;
            case R.id.layout_error:
                if (!ClickGuard.isFastClick()) {
                    // Both flags are reset before reloading so the reload's onPageFinished can
                    // mark the page loaded and keep the web frame visible.
                    loadError = false;
                    pageLoaded = false;
                    initData();
                    showError(false);
                }
                break;
        }
    }

    @Override
    protected void initParams(Bundle bundle) {
        // columnName is only the fallback title used when the loaded page has no title of its own.
        columnName = bundle.getString("columnName");
        url = bundle.getString("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_webview_activity;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        // A single space is shown until onPageFinished replaces it with the page title or
        // columnName.
        return " ";
    }

    @Override
    public void leftMoveEvent() {

    }

    /**
     * A right swipe closes the screen the same way the close image does; leftMoveEvent does
     * nothing.
     */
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
        super.initWidgets();
        // With LOAD_NO_CACHE every load, including a retry after a network error, goes to the
        // network instead of serving a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imgRightSubmit.setVisibility(View.VISIBLE);
        // The close icon is tinted with the toolbar_icon_bg colour before it is shown.
        imgRightSubmit.setImageDrawable(DrawableTintUtil.tint(getResources().getDrawable(R.drawable.icon_close), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The WebView is attached here and detached again in onDestroy before it is destroyed.
        flHomeWebviewActivity.addView(webView);
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    /**
     * Exactly one of the two views is visible: the error layout when true, the web frame when
     * false.
     */
    public void showError(boolean isError) {
        if (isError) {
            layoutError.setVisibility(View.VISIBLE);
            flHomeWebviewActivity.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flHomeWebviewActivity.setVisibility(View.VISIBLE);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar stays visible for every progress value below 100 and hides once the load
            // reports complete.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
            pageLoaded = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            LogUtil.debug(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError(true);
            // Example: a failed host lookup shows the error layout and sets loadError, so the
            // following onPageFinished leaves pageLoaded false and the error stays up. Any other
            // error code also shows the error layout, but onPageFinished then sets pageLoaded and
            // hides it again.
            if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                // 断网或者网络连接超时
                loadError = true;
            }
            LogUtil.error("onReceivedError1 ", "" + errorCode + " : " + failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // The page's own title wins; columnName from the launch bundle is used only when the
            // page title is empty.
            if (!StringUtil.isEmpty(view.getTitle())) {
                setTitle(view.getTitle());
            } else {
                setTitle(columnName);
            }

            // pageLoaded is cleared when each page starts, so a page that fails after a clean
            // load keeps the error layout up.
            if (!pageLoaded && !loadError) {
                pageLoaded = true;
            }

            // Example: a clean load runs pageStarted (pageLoaded false), then pageFinished with
            // loadError false, which sets pageLoaded true and shows the web frame.
            if (pageLoaded) {
                showError(false);
            } else {
                showError(true);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent frame before destroy, and the field is nulled
        // afterwards so later calls see no WebView.
        if (flHomeWebviewActivity != null) {
            flHomeWebviewActivity.removeView(webView);
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
