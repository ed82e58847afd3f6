/*
 * Shows a cover screen built from the app config saved in the local cache, either as an image or
 * as a web page. When no config is cached, or it cannot be parsed, the bundled splash drawable is
 * shown instead. The WebView is created in code and placed inside a bound frame in initWidgets,
 * and showCover's web branch depends on it already existing. The back button and a right swipe
 * both close the screen. onDestroy detaches and destroys the WebView.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.beans.ConfigResponse;

public class CoverNewsActivity extends BaseActivity {


    @Bind(R.id.covernews_back)
    ImageView back;

    @Bind(R.id.covernews_video)
    com.galvovex.product.view.VideoView videoView;

    @Bind(R.id.covernews_image)
    ImageView imageView;

    @Bind(R.id.covernews_webview)
    FrameLayout webViewFrameLayout;

    /**
     * Not bound from the layout: initWidgets builds it and adds it to webViewFrameLayout, and
     * onDestroy tears it down.
     */
    private WebView webView;



    @OnClick({R.id.covernews_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.covernews_back:
                this.finish();
                break;
        }
    }





    @Override
    protected boolean shouldShowTitle() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.covernews_activity;
    }



    @Override
    protected void initParams(Bundle savedInstanceState) {


    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return "";
    }



    @Override
    protected void initWidgets() {

        webView = new WebView(this);
        // Because the WebView sits inside the frame, showing or hiding webViewFrameLayout also
        // shows or hides the page.
        webViewFrameLayout.addView(webView);
    }

    /**
     * 加载内容数据
     *
     */
    @Override
    protected void initData() {

        loadCachedCover();

    }

    private void loadCachedCover() {
        // The cache key includes the application id, so each app id reads its own saved config.
        String appConfig = mCache.getAsString("cache_config_appID_" + ReaderApplication.appId);
        ConfigResponse response = null;
        // A null value, the literal text "null" in any letter case, and the empty string all count
        // as no config, so objectFromData is never called on them.
        if(appConfig != null && !"null".equalsIgnoreCase(appConfig) && appConfig.length() > 0) {
            response = ConfigResponse.objectFromData(appConfig);
        }
        // This branch also catches a cached string that objectFromData turned into null.
        if(response == null){
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splash);

        }
        else {
            showCover(response);
        }
    }

    private void showCover(ConfigResponse response) {
        // Page types other than 0 and 1 change nothing, so the layout's default visibility stays.
        switch (response.getPageType()){
            case 0: // 图片
                // Tries the URLs from largest to smallest. For example, a blank big URL with a
                // non-blank middle URL loads the middle one.
                String imgUrl = response.getPicUrlBig();
                if(StringUtils.isBlank(imgUrl)) {
                    imgUrl = response.getPicUrlMiddle();
                }
                if(StringUtils.isBlank(imgUrl)) {
                    imgUrl = response.getPicSmall();
                }
                if(!StringUtils.isBlank(imgUrl)){
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Glide loads with the application context and caches on disk. If the load
                    // fails, the splash drawable is shown through error().
                    Glide.with(getApplicationContext()).load(imgUrl)
                             .crossFade(300).error(R.drawable.splash).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                else{
                    // Reached only when all three picture URLs are blank.
                    imageView.setImageResource(R.drawable.splash);
                }
                break;
            case 1: // 网页
                String pageUrl = response.getPageUrl();
                // The "http" prefix check accepts both http and https URLs. Any other URL leaves
                // the page hidden.
                if(!StringUtils.isBlank(pageUrl) && pageUrl.startsWith("http")) {
                    imageView.setVisibility(View.GONE);
                    webViewFrameLayout.setVisibility(View.VISIBLE);
                    // The client is installed before loadUrl, so links followed from the first
                    // page are already handled by it.
                    setupWebClient(webView);
                    webView.loadUrl(pageUrl);
                }
                break;
        }
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    protected void setupWebClient(WebView webView) {

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each clicked link loads in this same WebView, and returning true stops the
                // system from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.destroyDrawingCache();
        }

        // The WebView is removed from its parent before destroy() is called on it.
        if (webViewFrameLayout != null) {
            webViewFrameLayout.removeAllViews();
        }
        if(webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
