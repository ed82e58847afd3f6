/*
 * Tests of the points mall. MallUrlLoader asks the server for a mall address for a user id and
 * optional redirect, and delivers it to a MallUrlCallback. CreditActivity shows such an address in
 * a WebView inside fl_credit_webview. It intercepts marked links and exposes a JavaScript bridge
 * that forwards page calls to the static creditsListener. Point balances kept by the server change
 * across requests within a test, so the exchange steps depend on their order.
 */
package com.galvovex.shihuabao.jifenMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    private final List<String> urls = new ArrayList<>();
    /**
     * Every address the loader delivers is appended to urls; mallUrl() reads the first one.
     */
    private final MallUrlCallback callback = urls::add;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * init() is called before loadMallUrl on each new loader. The wait ends only when an address
     * arrives, so this helper is only for users the server gives an address.
     */
    private String mallUrl(String uid, String redirect) {
        urls.clear();
        MallUrlLoader loader = new MallUrlLoader(callback);
        loader.init();
        loader.loadMallUrl(uid, redirect);
        TestServer.waitFor(() -> !urls.isEmpty());
        return urls.get(0);
    }

    @Test
    public void theUsersMallShowsTheirPointsAndAnExchangePaysWithThem() throws Exception {
        String url = mallUrl("1001", null);
        Activity activity = Robolectric.buildActivity(CreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class).putExtra("url", url)).setup().get();
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_credit_webview)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page is fetched directly because the WebView shadow records the URL without
        // rendering it.
        String page = HttpClient.getInstance().get(url);
        assertTrue(page, page.contains("我的积分：120"));

        // Keeps the query and changes only the path: ".../mall?uid=..." becomes
        // ".../mall/exchange?id=1&uid=...". One exchange takes the balance from 120 to 20, so item
        // 1 costs 100. A second exchange with 20 left is refused with 积分不足.
        String exchange = url.replace("mall?", "mall/exchange?id=1&");
        assertTrue(HttpClient.getInstance().get(exchange).contains("券码：DB1001-1-1"));
        assertTrue(HttpClient.getInstance().get(url).contains("我的积分：20"));
        assertTrue(HttpClient.getInstance().get(exchange).contains("积分不足"));
    }

    @Test
    public void aGuestIsAskedToLogInAndAnUnknownUserGetsNoAddress() throws Exception {
        // A null user id with a redirect yields an address containing the redirect, and its page
        // calls the bridge's login().
        String guest = mallUrl(null, "http://127.0.0.1:8089/mall/item?id=2&uid=not_login");
        assertTrue(guest.contains("mall/item?id=2&uid=not_login"));
        assertTrue(HttpClient.getInstance().get(guest).contains("duiba_app.login()"));

        urls.clear();
        MallUrlLoader loader = new MallUrlLoader(callback);
        loader.init();
        loader.loadMallUrl("999", null);
        // User 999 gets no address. The test gives the answer time to arrive and then checks that
        // the callback was never called.
        Thread.sleep(500); // the answer (no address) has come back by now
        TestServer.waitFor(() -> true);
        assertTrue(urls.isEmpty());
    }

    @Test
    public void markedLinksOpenANewPageAndPageCallsReachTheListener() throws Exception {
        String url = "http://127.0.0.1:8089/mall?uid=not_login&sign=x";
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class).putExtra("url", url)).setup().get();
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_credit_webview)).getChildAt(0);

        // A link marked dbnewopen is handled (true) by starting a new CreditActivity. In that
        // Intent's url the marker is replaced by "none".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/mall/item?id=1&dbnewopen"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/mall/item?id=1&none", next.getStringExtra("url"));

        final List<String> calls = new ArrayList<>();
        // creditsListener is static, so it is reset to null at the end to keep it from reaching
        // later tests.
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            public void onShareClick(WebView w, String shareUrl, String thumb, String title, String subtitle) {
                calls.add("share " + shareUrl + " " + title);
            }

            public void onLoginClick(WebView w, String currentUrl) {
                calls.add("login");
            }

            public void onCopyCode(WebView w, String code) {
                calls.add("copy " + code);
            }

            public void onLocalRefresh(WebView w, String credits) {
                calls.add("credits " + credits);
            }
        };
        Object bridge = shadowOf(web).getJavascriptInterface("duiba_app");
        // setAccessible lets the test call the bridge's methods whatever their declared access.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            m.setAccessible(true);
        }
        bridge.getClass().getDeclaredMethod("login").invoke(bridge);
        bridge.getClass().getDeclaredMethod("copyCode", String.class).invoke(bridge, "DB1");
        bridge.getClass().getDeclaredMethod("localRefresh", String.class).invoke(bridge, "20");
        bridge.getClass().getDeclaredMethod("share", String.class, String.class, String.class, String.class)
                .invoke(bridge, "http://s", "", "好礼", "");
        // The listener calls may arrive after the invokes return, so the test waits for all four.
        // It then requires them in invocation order.
        TestServer.waitFor(() -> calls.size() == 4);
        // The share record holds only the URL and title; thumb and subtitle are passed empty.
        assertEquals("[login, copy DB1, credits 20, share http://s 好礼]", calls.toString());

        // dbbackrefresh sets RESULT_OK with the URL (marker replaced by "none") as the result and
        // finishes the screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/mall?dbbackrefresh"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://127.0.0.1:8089/mall?none", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertTrue(activity.isFinishing());
        CreditActivity.creditsListener = null;
    }

    @Test
    public void backFromAMallLoginMarksTheMallTabForReload() {
        // The static flag is set before the screen starts. Setup must clear it and write "1" under
        // score_mall_url_refresh. The key is removed afterwards so the cache entry does not reach
        // later tests.
        CreditActivity.IS_WAKEUP_LOGIN = true;
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class).putExtra("url", "http://127.0.0.1:8089/mall")).setup().get();
        assertFalse(CreditActivity.IS_WAKEUP_LOGIN);
        assertEquals("1", activity.mCache.getAsString("score_mall_url_refresh"));
        activity.mCache.remove("score_mall_url_refresh");
    }
}
