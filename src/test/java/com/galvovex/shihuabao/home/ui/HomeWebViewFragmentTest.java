/*
 * Drives HomeActivity under Robolectric against TestServer to check the web pages behind the
 * bottom navigation. The open helper finds the first column in ColumnHolder's shared list with a
 * given style and clicks that column's bottom item. It then checks the title bar and digs the
 * WebView out of the fragment tagged with the column ID, using the recursive webView search. Each
 * test starts the server, builds the activity and waits until the bottom bar has items, since open
 * indexes into it. The tests then play WebViewClient callbacks by hand through the shadow and take
 * the activity through destroy at the end.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static com.galvovex.product.Clicks.click;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ColumnHolder;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeWebViewFragmentTest {

    /**
     * Depth-first search that returns the first WebView at or below v, visiting children in index
     * order; it returns null when v is neither a WebView nor a group holding one.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView open(final HomeActivity a, String style) {
        int index = 0;
        // Precondition: a column of this style exists, or get throws IndexOutOfBoundsException
        // once index passes the list end. The same index is used as the bottom-bar child position,
        // so the bar must hold one item per column in list order.
        while (!style.equals(ColumnHolder.getInstance().columns.get(index).columnStyle)) {
            index++;
        }
        NewColumn column = ColumnHolder.getInstance().columns.get(index);
        a.llHomeBottomNavigationBottom.getChildAt(index).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        // Fragments are looked up by the column ID as a string, so ID 5 gives the tag "5".
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("" + column.columnID);
        assertEquals(column.columnName, a.tvTitle.getText().toString());
        return webView(page.getView());
    }

    @Test
    public void linkTabShowsTheColumnsPageAndMallTabTheGuestsMall() throws Exception {
        TestServer.start();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity a = controller.get();
        TestServer.waitFor(() -> a.llHomeBottomNavigationBottom.getChildCount() > 0);

        final WebView link = open(a, "外链");
        // open picks the first 外链 column, so this loop keeps only the first match (the linkColumn
        // == null check) in order to compare that same column's linkUrl.
        NewColumn linkColumn = null;
        for (NewColumn c : ColumnHolder.getInstance().columns) {
            if ("外链".equals(c.columnStyle) && linkColumn == null) {
                linkColumn = c;
            }
        }
        assertEquals(linkColumn.linkUrl, shadowOf(link).getLastLoadedUrl());

        // the mall page is the address the server gives a guest
        String guestMall = JsonParser.parseString(HttpClient.getInstance().get(
                a.getString(R.string.app_global_address) + "getMallUrl")).getAsJsonObject().get("url").getAsString();
        final WebView mall = open(a, "积分商城");
        // Polled rather than asserted at once, because the mall URL may be loaded after open
        // returns.
        TestServer.waitFor(() -> guestMall.equals(shadowOf(mall).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_score_rank).getVisibility());
        // a tapped mall link without the new-page marker opens in a credit page too
        shadowOf(mall).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        // The client is called directly, as a tap on a link would call it; the "url" extra of the
        // started activity must be exactly the address passed in.
        shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, guestMall + "&page=rules");
        assertEquals(guestMall + "&page=rules", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // Runs the lifecycle through destroy so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aNetworkErrorOnALaterPageStaysShownAndRetryReloadsThatPage() throws Exception {
        TestServer.start();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity a = controller.get();
        TestServer.waitFor(() -> a.llHomeBottomNavigationBottom.getChildCount() > 0);
        WebView link = open(a, "外链");
        WebViewClient client = shadowOf(link).getWebViewClient();
        // first is the address open loaded; next is a second address on the same test server, so
        // the error strikes a later page rather than the first.
        String first = shadowOf(link).getLastLoadedUrl(), next = "http://127.0.0.1:8089/next_page";
        // Replays the order a WebView reports: the first page starts and finishes cleanly, then
        // next starts, fails with a host-lookup error and still finishes. The error layout must
        // survive that final onPageFinished.
        client.onPageStarted(link, first, null);
        client.onPageFinished(link, first);
        client.onPageStarted(link, next, null);
        client.onReceivedError(link, WebViewClient.ERROR_HOST_LOOKUP, "", next);
        client.onPageFinished(link, next);
        // Runs work posted to the main thread, so visibility changes queued by the client are
        // applied before the check.
        ShadowLooper.idleMainLooper();
        // The view holding layout_error sits three parents above the WebView in the fragment's
        // view tree.
        View error = ((View) link.getParent().getParent().getParent()).findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        Thread.sleep(510); // past the retry's click guard
        click(error);
        // Retry must reload next, the page that failed, not first.
        assertEquals(next, shadowOf(link).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}
