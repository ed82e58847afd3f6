/*
 * Shows the page from the url extra in the inherited webView, placed inside a frame together with
 * a progress bar, a close button and a retry layout. initParams reads the title and url,
 * initWidgets installs the page and chrome clients and adds webView to the frame, and initData
 * loads the url. The pageLoaded and loadFailed flags are set by the page client and cleared by the
 * retry click; they decide whether a finished load shows the page or the error layout. Both the
 * back key and the toolbar arrow walk the WebView history before closing, and onDestroy detaches
 * and destroys the WebView.
 */
package com.galvovex.shihuabao.home.ui.service;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.WebViewBaseActivity;
import com.galvovex.shihuabao.digital.utils.ClickGuard;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 服务接入
 */
public class HomeServiceWebViewActivity extends WebViewBaseActivity {
    @Bind(R.id.img_right_submit)
    ImageView imgRightSubmit;

    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    private String pageTitle;
    private String url;
    /**
     * Once pageLoaded is true, later onPageFinished calls keep showing the page until a retry
     * clears it.
     */
    private boolean pageLoaded = false;    // 页面是否完成了加载
    private boolean loadFailed = false;    // 页面是否加载失败

    @OnClick({R.id.layout_error, R.id.img_right_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error:
                // A retry runs only when ClickGuard.isFastClick reports false.
                if (!ClickGuard.isFastClick()) {
                    // Both flags are cleared before reloading so onPageFinished can judge the new
                    // load afresh. The error layout is hidden at once and comes back if the reload
                    // reports an error.
                    loadFailed = false;
                    pageLoaded = false;
                    initData();
                    showError(false);
                }
                break;
            case R.id.img_right_submit:
                // The close button finishes the activity directly, without walking the WebView
                // history.
                finish();
                break;
        }
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    protected void initParams(Bundle extras) {
        // When columnName is empty, TitleChromeClient uses the page's own title instead.
        this.pageTitle = extras.getString("columnName");
        this.url = extras.getString("url");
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
        return pageTitle;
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
    protected void initWidgets() {
        super.initWidgets();
        imgRightSubmit.setVisibility(View.VISIBLE);
        imgRightSubmit.setImageDrawable(DrawableTintUtil.tint(getResources()
                .getDrawable(R.drawable.icon_close), ColorStateList.valueOf(getResources()
                .getColor(R.color.toolbar_icon_bg))));
        // Both clients are installed before initData loads the url, so even the first load drives
        // the progress bar and the error handling.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        flHomeWebviewActivity.addView(webView);
        // The back arrow is not a bound field here, so it is looked up by id and recoloured with
        // the toolbar icon colour.
        ImageView img_left_navagation_back = (ImageView) ButterKnife.findById(this, R.id.img_left_navagation_back);
        img_left_navagation_back.setImageDrawable(DrawableTintUtil.tint(getResources()
                .getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources()
                .getColor(R.color.toolbar_icon_bg))));
        // Mirrors onKeyDown: go back in WebView history when possible, otherwise close the
        // activity.
        img_left_navagation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
            // The retry click calls this again to reload the same url.
            webView.loadUrl(url);
    }

    /**
     * 页面加载异常时显示重试界面
     */
    public void showError(boolean isError){
        if (isError){
            layoutError.setVisibility(View.VISIBLE);
            flHomeWebviewActivity.setVisibility(View.GONE);
        }else{
            layoutError.setVisibility(View.GONE);
            flHomeWebviewActivity.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the WebView can go back. Otherwise the activity finishes
        // and false is returned, as it is for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回webView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from the frame before it is destroyed. The field is then nulled
        // so no later code reaches the destroyed instance.
        if (flHomeWebviewActivity != null) {
            flHomeWebviewActivity.removeView(webView);
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title replaces the activity title only when no non-empty columnName extra
            // was given.
            if (StringUtil.isEmpty(HomeServiceWebViewActivity.this.pageTitle)) {
                HomeServiceWebViewActivity.this.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar stays visible below 100; for example, 80 keeps it shown and 100 hides it.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }

        }
    }


    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
            // Every navigation is intercepted by returning true. Only non-empty URLs starting with
            // "http" are loaded into the same WebView; any other URL is not loaded.
            if (!StringUtil.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported error shows the retry layout. loadFailed is set only for host lookup,
            // timeout and connect errors, which keeps the following onPageFinished from marking
            // the page loaded.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError(true);
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                loadFailed = true;
            }
            LogUtil.e("onReceivedError1 ", errorCode + " : " + failingUrl);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // The first finish without a network failure sets pageLoaded. For example, after a
            // connect error loadFailed is true, so pageLoaded stays false and the error layout is
            // shown.
            if (pageLoaded || loadFailed) {
                // 已加载或加载失败时不处理
            } else {
                pageLoaded = true;
            }
            if (pageLoaded) {
                showError(false);
            }else{
                showError(true);
            }
        }
    }


}
