package com.galvovex.shihuabao.base;

import android.webkit.WebView;

/**
 * A fragment that shows a web page: initViews creates the WebView (see WebViewBaseActivity); the
 * subclass sets its clients and adds it to its container, and shows the loading states.
 */
public abstract class WebViewBaseFragment extends BaseFragment {

    protected WebView webView;

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void showNetError();

    public abstract void showError(String msg);

    @Override
    protected void initViews() {
        webView = WebViewBaseActivity.createWebView(context);
    }
}
