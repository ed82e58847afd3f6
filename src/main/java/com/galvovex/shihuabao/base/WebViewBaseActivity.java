package com.galvovex.shihuabao.base;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A screen that shows a web page: initWidgets creates the WebView with the app's settings; the
 * subclass sets its clients, adds it to its container and destroys it in onDestroy.
 */
public abstract class WebViewBaseActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void initWidgets() {
        webView = createWebView(this);
    }

    static WebView createWebView(android.content.Context context) {
        WebView view = new WebView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        return view;
    }
}
