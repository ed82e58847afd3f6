/*
 * Checks HomeWebViewOutActivity, started with a "url" and a "columnName" extra, against
 * TestServer. setUp builds the activity and takes the WebView as the first child of
 * flHomeWebviewActivity. The tests then replay WebViewClient callbacks through the shadow and
 * check which of the web container and layoutError is visible.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeWebViewOutActivityTest {

    /**
     * Served by TestServer; the first test fetches it directly to confirm that the page holds
     * "石化商城".
     */
    private static final String URL = "http://127.0.0.1:8089/files/link.html";

    private HomeWebViewOutActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebViewOutActivity.class)
                .putExtra("url", URL).putExtra("columnName", "官网");
        activity = Robolectric.buildActivity(HomeWebViewOutActivity.class, intent).setup().get();
        // Depends on the activity adding its WebView as child 0 of the container.
        web = (WebView) activity.flHomeWebviewActivity.getChildAt(0);
    }

    @Test
    public void showsTheExternalPageUnderItsTitle() throws Exception {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(HttpClient.getInstance().get(URL).contains("石化商城"));
        // Robolectric's WebView loads nothing, so the finish callback is fired by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        // the page's own title (the stand-in WebView reports its address) replaces the placeholder
        assertEquals(web.getTitle(), ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.flHomeWebviewActivity.getVisibility());
        assertEquals(View.GONE, activity.layoutError.getVisibility());
    }

    @Test
    public void aNetworkErrorKeepsTheErrorLayoutUntilRetriedOtherErrorsClearOnFinish() throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A connection error counts as a network error: the error layout must survive the
        // following onPageFinished, and the web container stays hidden.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", URL);
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, activity.layoutError.getVisibility());
        assertEquals(View.GONE, activity.flHomeWebviewActivity.getVisibility());

        Thread.sleep(510); // past the click guard
        // Retry shows the web container again before any new callback arrives.
        activity.layoutError.performClick();
        assertEquals(View.VISIBLE, activity.flHomeWebviewActivity.getVisibility());
        // A file-not-found error also shows the layout at once, but unlike the network case it is
        // cleared by onPageFinished. The loaded URL is still the same address after the retry.
        client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "missing", URL);
        assertEquals(View.VISIBLE, activity.layoutError.getVisibility());
        client.onPageFinished(web, URL);
        assertEquals(View.GONE, activity.layoutError.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }
}
