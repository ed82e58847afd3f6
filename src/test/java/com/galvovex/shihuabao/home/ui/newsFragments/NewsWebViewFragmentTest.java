/*
 * Checks NewsWebViewFragment for a column with a linkUrl, hosted in a bare FragmentActivity. The
 * test fetches the column list from TestServer and picks column 14. It builds the fragment's
 * arguments from that column and commits the fragment with commitNow. It then drives the
 * WebChromeClient and WebViewClient by hand through the shadow and reads the intents and URLs that
 * result.
 */
package com.galvovex.shihuabao.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsWebViewFragmentTest {

    @Test
    public void showsTheColumnsPageAndOpensTappedLinksInTheServicePage() throws Exception {
        TestServer.start();
        NewColumn column = null;
        // Column 14 is taken from the server's own getColumns answer, so its linkUrl is an address
        // the server serves. If no entry has ID 14, column stays null and the argument block
        // throws NullPointerException.
        String answer = HttpClient.getInstance().get("http://127.0.0.1:8089/api/getColumns?cid=1&sid=1");
        for (JsonElement e : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("columns")) {
            if (e.getAsJsonObject().get("columnID").getAsInt() == 14) {
                column = new Gson().fromJson(e, NewColumn.class);
            }
        }
        // the arguments NewsViewPagerFragment gives a link column's page
        Bundle args = new Bundle();
        args.putInt("theParentColumnID", column.columnID);
        args.putString("theParentColumnName", column.columnName);
        args.putString("URL", column.linkUrl);
        args.putSerializable("column", ColumnConverter.convert(column));
        NewsWebViewFragment fragment = new NewsWebViewFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views, flNewsWebview
        // included, exist by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView web = (WebView) fragment.flNewsWebview.getChildAt(0);
        assertEquals("http://127.0.0.1:8089/files/link.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(HttpClient.getInstance().get(shadowOf(web).getLastLoadedUrl()).contains("石化商城"));
        // Progress 100 marks loading as done and must hide the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, fragment.proNewslist.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An anchor hit-test result marks the load as a tapped link. The client returns true, so
        // the WebView stays on its page, and it starts HomeServiceWebViewActivity with the link in
        // "url".
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/files/other.html"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeServiceWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/files/other.html", next.getStringExtra("url"));

        // a page's own navigation stays in the page
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // With an unknown hit type the client returns false, and the last loaded URL becomes that
        // address.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/files/next.html"));
        assertEquals("http://127.0.0.1:8089/files/next.html", shadowOf(web).getLastLoadedUrl());
    }
}
