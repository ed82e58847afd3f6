/*
 * Shows a news column as a web page. initArguments reads the column, an optional parent column id
 * and the URL. initViews attaches the base class's webView to the frame and loads the URL.
 * NewsWebClient opens tapped http(s) links in HomeServiceWebViewActivity instead of this view, and
 * ProgressChromeClient keeps the progress bar visible until progress reaches 100.
 */
package com.galvovex.shihuabao.home.ui.newsFragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.WebViewBaseFragment;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsWebViewFragment extends WebViewBaseFragment {
    private String url;
    private Column column = null;
    private String columnName = "";
    protected int parentColumnId = 0;
    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Override
    protected void initArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
        // Defaults to 0 when the caller did not supply a parent column.
        parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
        url = bundle.getString("URL");
        // "column" must be present; a missing entry makes this line throw.
        columnName = column.getColumnName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_webview_fragment;
    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {

    }
    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        webView.setWebViewClient(new NewsWebClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // Relies on super.initViews() having set webView before it is added to the frame and
        // loaded.
        flNewsWebview.addView(webView);
        webView.loadUrl(url);


    }

    private class NewsWebClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // proNewslist can be null once the binder's unbind has run, so late page callbacks
            // skip it.
            if (proNewslist != null) {
                proNewslist.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击跳转网页时运行
            boolean isStop = false;
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                LogUtil.d(TAG, TAG + "-BaseFragment-hitType-" + type);
                switch (type) {
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        view.loadUrl(url);
                        break;
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:  // 链接在新页面中打开
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        isStop = true;
                        if (!StringUtil.isEmpty(url)) {
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                Intent it = new Intent();
                                Bundle bundle=new Bundle();
                                bundle.putString("url",  url);
                                it.putExtras(bundle);
                                it.setClass(activity, HomeServiceWebViewActivity.class);
                                activity.startActivity(it);
                            }
                        }
                        break;
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        break;
                    default:
                        break;
                }
            }else {
                view.loadUrl(url);
            }
            return isStop;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new navigation brings
            // it back.
            if (proNewslist != null) {
                if (newProgress == 100) {
                    proNewslist.setVisibility(View.GONE);
                } else {
                    proNewslist.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
