package com.galvovex.shihuabao.base;

import android.webkit.WebView;

/**
 * A fragment that shows a web page: initViews creates the WebView (see WebViewBaseActivity); the
 * subclass sets its clients and adds it to its container.
 */
public abstract class WebViewBaseFragment extends BaseFragment {

    protected WebView webView;

    @Override
    protected void initViews() {
        webView = WebViewBaseActivity.createWebView(context);
    }
}
