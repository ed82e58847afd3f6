/*
 * Opens a web page in an in-app WebView with its own title bar, a loading bar, back navigation
 * through the page history and an optional share button. initParams reads the extras once,
 * initWidgets sets up the WebView and buttons, and initData loads the page, leaving it blank when
 * no url came.
 */
package com.galvovex.shihuabao.newsdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.share.ShareHelper;

/**
 * A web link opened inside the app: the page with its title, back through the page history, and
 * sharing the link. Extras: "url" (or "URL"), "title", "shareUrl", and "isHasShare"/"isShowShare"
 * (false hides the share button).
 */
public class LinkWebViewActivity extends BaseActivity {

    private String url;
    private String title;
    private String shareUrl;
    private boolean showShare;
    private WebView webView;
    private ProgressBar progress;

    @Override
    protected void initParams(Bundle params) {
        // Bundle.getString with a default returns that default when the key is missing or null. So
        // "url" wins over "URL", the share link falls back to the page url, and isHasShare wins
        // over isShowShare; with neither key, the share button shows.
        url = params.getString("url", params.getString("URL"));
        title = params.getString("title", "");
        shareUrl = params.getString("shareUrl", url);
        showShare = params.getBoolean("isHasShare", params.getBoolean("isShowShare", true));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_webview;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return title;
    }

    @Override
    protected void initWidgets() {
        ((TextView) ButterKnife.findById(this, R.id.link_title)).setText(title);
        progress = ButterKnife.findById(this, R.id.link_progress);
        webView = ButterKnife.findById(this, R.id.link_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides only at 100 and shows again as soon as a new load reports less.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load http and https links itself; any other
                // scheme goes to the system as a view intent.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                // When no app can handle the link, the exception is only printed. True is still
                // returned, so the WebView does not try to load the link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        View share = ButterKnife.findById(this, R.id.link_share);
        share.setVisibility(showShare ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page title as the helper's first two arguments, along with the share
                // link.
                ShareHelper.getInstance(LinkWebViewActivity.this).showShare(title, title, "", "", shareUrl);
            }
        });
        ButterKnife.findById(this, R.id.link_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the screen only when there is no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared helper and destroys the WebView after the activity's own teardown.
        ShareHelper.getInstance(this).release();
        webView.destroy();
    }
}
