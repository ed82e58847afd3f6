/*
 * Shows a column as a web page. The URL and column come from the fragment arguments, and the base
 * class supplies webView, which is added to the frame layout. The page is loaded the first time
 * the fragment becomes visible. The two client classes drive proNewslist, showing it while a page
 * starts or is below full progress and hiding it at 100.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.WebViewBaseFragment;
import com.galvovex.shihuabao.bean.Column;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsWebViewFragment extends WebViewBaseFragment {
	@Bind(R.id.fl_news_webview)
	FrameLayout flNewsWebview;

	@Bind(R.id.pro_newslist)
	MaterialProgressBar proNewslist;

	private Column column = null;
	// 专栏名
	private String columnName = "";
	// 当前栏目父栏目专栏id
	protected int parentColumnId = 0;

	private String pageUrl;

	@Override
	protected void getBundleExtras(Bundle extras) {

		// extras must carry a column, since its name is read right away; parentColumnId falls back
		// to 0 when "theParentColumnID" is absent.
		column = (Column) extras.getSerializable("column");
		parentColumnId = extras.containsKey("theParentColumnID")?extras.getInt("theParentColumnID"):0;
		pageUrl = extras.getString("URL");
		columnName = column.getColumnName();
	}

	@Override protected int getContentViewLayoutId() {
		return R.layout.news_webview_fragment;
	}

	@Override
	public void showProgress() {
		proNewslist.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		proNewslist.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void showWarning(String message) {
	}

	@Override
	public void hideEmptyView() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onFirstUserVisible() {
		// Loads only on first visibility; later visibility changes leave the page as it is.
		webView.loadUrl(pageUrl);
	}

	@Override
	protected void initViewsAndEvents() {
		super.initViewsAndEvents();
		// The clients must be set before onFirstUserVisible loads pageUrl, or the first page's
		// progress and link handling are not routed here.
		webView.setWebViewClient(new PageViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		flNewsWebview.addView(webView);
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any value below 100 shows the bar, so it stays up until the load completes; the null
			// checks cover callbacks arriving while the bound view is not set.
			if (newProgress == 100) {
				if (proNewslist != null) {
					proNewslist.setVisibility(View.GONE);
				}
			} else {
				if (proNewslist != null) {
					proNewslist.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private class PageViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Like the chrome client, this callback checks proNewslist for null.
			if (proNewslist != null) {
				proNewslist.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG,TAG + "-shouldOverrideUrlLoading-url-"+url);
			webView.loadUrl(url);// 如果不需要其他对点击链接事件的处理returntrue，否则return false
			// Loading the URL here and returning true keeps every clicked link inside this
			// WebView.
			return true;
		}

		/**
		 * Hiding the bar is left to onProgressChanged reaching 100.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}
}
