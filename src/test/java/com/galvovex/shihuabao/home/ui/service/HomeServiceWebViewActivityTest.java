/*
 * Robolectric tests of HomeServiceWebViewActivity, which shows a URL from its Intent in a WebView
 * added as the first child of fl_home_webview_activity. The tests read the shadow's last loaded
 * URL instead of a rendered page. They drive the WebViewClient directly to trigger the error and
 * retry views and in-page link handling.
 */
package com.galvovex.shihuabao.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeServiceWebViewActivityTest {

    @Test
    public void loadsTheColumnLinkUnderItsName() {
        TestServer.start();
        // The link page's URL comes from the API base address by replacing "api/": a base ending
        // in "api/" becomes one ending in "files/link.html".
        String url = RuntimeEnvironment.getApplication().getString(R.string.app_global_address)
                .replace("api/", "files/link.html");
        Intent intent = new Intent().putExtra("url", url).putExtra("columnName", "生活缴费");
        HomeServiceWebViewActivity activity = Robolectric.buildActivity(HomeServiceWebViewActivity.class, intent).setup().get();
        assertEquals("生活缴费", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        FrameLayout container = activity.findViewById(R.id.fl_home_webview_activity);
        // The WebView is created in code and sits as the container's first child, so it is fetched
        // by position.
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_right_submit).getVisibility());
        // the close button ends the screen
        activity.findViewById(R.id.img_right_submit).performClick();
        // Runs anything the click posted to the main thread before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkFailureShowsRetryWhichReloads() throws InterruptedException {
        // No server is started here; nothing answers on this local port. Failure is simulated by
        // calling the client's callbacks by hand.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/none.html");
        HomeServiceWebViewActivity activity = Robolectric.buildActivity(HomeServiceWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_home_webview_activity)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An error followed by onPageFinished must show layout_error and hide the web container.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:1/none.html");
        client.onPageFinished(webView, "http://127.0.0.1:1/none.html");
        View retry = activity.findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_home_webview_activity).getVisibility());

        // Loading about:blank changes the last loaded URL, so finding the failed URL again
        // afterwards shows that the retry reloaded it.
        webView.loadUrl("about:blank");
        Thread.sleep(600); // past the click guard's interval, which an earlier test's tap may have started
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("http://127.0.0.1:1/none.html", shadowOf(webView).getLastLoadedUrl());
        // a later successful finish shows the page
        client.onPageFinished(webView, "http://127.0.0.1:1/none.html");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_home_webview_activity).getVisibility());
    }

    @Test
    public void aPlainHttpLinkTappedInThePageIsLoaded() {
        TestServer.start();
        String url = RuntimeEnvironment.getApplication().getString(R.string.app_global_address)
                .replace("api/", "files/link.html");
        HomeServiceWebViewActivity activity = Robolectric.buildActivity(HomeServiceWebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("columnName", "生活缴费")).setup().get();
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_home_webview_activity)).getChildAt(0);
        // A plain http link passed to shouldOverrideUrlLoading must be loaded into the same
        // WebView.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/files/other.html");
        assertEquals("http://127.0.0.1:8089/files/other.html", shadowOf(webView).getLastLoadedUrl());
    }
}
