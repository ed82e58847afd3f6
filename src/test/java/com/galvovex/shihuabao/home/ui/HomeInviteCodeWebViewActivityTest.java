/*
 * Tests the web-view activity that shows the invite page and article links. It drives the
 * activity's WebViewClient directly, as page navigation would. Page actions are sent as URLs under
 * the server's address. Their handling is checked through the JavaScript the client loads, the
 * intents of started activities, toasts, sticky EventBus events and records on the server. setUp
 * sleeps past the click guard and enables Clicks, and click sleeps again after each tap, since a
 * tap inside the guard interval is dropped. Login state is set through MemberTestBase.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shihuabao.jifenMall.CreditActivity;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;
import com.galvovex.stubserver.NewsServer;

import com.galvovex.product.Clicks;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeInviteCodeWebViewActivityTest {

    /**
     * The invite page for user 1001 with code INV1001, served by the test server on port 8089.
     */
    private static final String INVITE = "http://127.0.0.1:8089/invitecode?sid=shihuabao&uid=1001&code=INV1001";

    private NewsServer server;
    private HomeInviteCodeWebViewActivity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Thread.sleep(510); // past the click guard of an earlier test
        Clicks.enable();
    }

    /** Taps v and lets the main thread run (ButterKnife reopens its debounce there). */
    private static void click(View v) throws InterruptedException {
        Clicks.click(v);
        Thread.sleep(510); // past the click guard
    }

    private void loggedIn() {
        MemberTestBase.logIn("13800000001", "123456");
    }

    private void open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInviteCodeWebViewActivity.class).putExtras(extras);
        activity = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, intent).setup().get();
        // The WebView is the first child of the activity's container.
        web = (WebView) activity.flHomeWebviewActivity.getChildAt(0);
    }

    private void openInvitePage(boolean isMall) {
        // isInviteCode "1" opens the page in invite mode; isMall is passed through unchanged from
        // the caller.
        open(new Intent().putExtra("url", INVITE).putExtra("columnName", "邀请好友")
                .putExtra("isInviteCode", "1").putExtra("isMall", isMall));
    }

    /** The page navigates to link, as its JavaScript and links do. */
    private boolean pageGoes(String link) {
        // True means the client took over the URL instead of letting the WebView load it.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/" + link);
        TestServer.waitFor(() -> true);
        return handled;
    }

    @Test
    public void showsTheUsersInvitePageAndHandsThePageTheUser() throws Exception {
        loggedIn();
        openInvitePage(false);
        assertEquals(INVITE, shadowOf(web).getLastLoadedUrl());
        // The server's invite page carries the logged-in user's code.
        assertTrue(HttpClient.getInstance().get(INVITE).contains("我的邀请码：<b id=\"code\">INV1001</b>"));
        assertEquals("邀请好友", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        // The article bar at the bottom is hidden on the invite page.
        assertEquals(View.GONE, activity.content_botom.getVisibility());

        assertTrue(pageGoes("checkUserLogin"));
        // checkUserLogin is answered by calling the page's postUserInfo with the user as JSON.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: postUserInfo('{"));
        assertTrue(pageGoes("sendCode?code=NEW1"));
        // sendCode stores the code it carries in the account info.
        assertEquals("NEW1", activity.getAccountInfo().inviteCode);
    }

    @Test
    public void thePagesShareRulesAndActivateCallsAreCarriedOut() throws Exception {
        loggedIn();
        openInvitePage(false);
        pageGoes("userShare?type=1&code=INV1001");
        // The share report is sent to the server, and success is shown as a toast.
        TestServer.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        pageGoes("jifenrule");
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeServiceWebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules link opens a service web view whose URL serves the points rules.
        assertTrue(HttpClient.getInstance().get(rules.getStringExtra("url")).contains("每日登录：5积分"));

        // Clearing any old sticky event first means only the activation call below can end the
        // wait.
        EventBus.getDefault().removeStickyEvent(MessageEvent.ScoreEvent.class);
        pageGoes("activateInvite");
        TestServer.waitFor(() -> EventBus.getDefault().getStickyEvent(MessageEvent.ScoreEvent.class) != null);
    }

    @Test
    public void theMallLinkOfMyPointsOpensTheUsersMallAndAGuestLogsInFirst() throws Exception {
        loggedIn();
        openInvitePage(true);
        pageGoes("webjifen");
        // The mall screen starts asynchronously, so the test peeks until an intent is queued
        // before taking it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mall = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL carries the logged-in user's ID.
        assertTrue(mall.getStringExtra("url").contains("uid=1001"));
        assertTrue(HttpClient.getInstance().get(mall.getStringExtra("url")).contains("我的积分："));

        MemberTestBase.logOut();
        pageGoes("checkUserLogin");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // With nobody logged in, checkUserLogin opens the login screen with isdetail set.
        assertTrue(login.getBooleanExtra("isdetail", false));
    }

    @Test
    public void theMallLinkOpensTheMallOnAnInvitePageOpenedWithoutTheMallFlag() throws Exception {
        loggedIn();
        openInvitePage(false);
        // The same mall link works when isMall was false.
        pageGoes("webjifen");
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mall = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").contains("uid=1001"));
    }

    @Test
    public void anArticlePageIsPraisedCollectedAndCommented() throws Exception {
        open(new Intent().putExtra("news_id", 131).putExtra("news_title", "标题").putExtra("article_type", "4")
                .putExtra("countComment", 5).putExtra("columnFullName", "要闻"));
        // Article mode builds its URL from the news ID, here aid=131 with sid=1.
        assertEquals("http://127.0.0.1:8089/link_detail?aid=131&sid=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.content_botom.getVisibility());
        // The comment count is taken from the countComment extra.
        assertEquals("5", activity.commentNumTV.getText().toString());

        click(activity.praiseBtn);
        // The cancel button shows once the server has accepted the praise; the server's first
        // event record holds ID 131.
        TestServer.waitFor(() -> activity.praiseCancleBtn.getVisibility() == View.VISIBLE);
        assertEquals("1", activity.praiseNumTV.getText().toString());
        assertEquals(131, server.data().records("event").get(0).get("id").getAsInt());

        click(activity.collectBtn);
        // Collecting is recorded by CollectManager under the news ID as a string, and the cancel
        // button undoes it.
        assertTrue(CollectManager.getInstance().isCollected("131"));
        assertEquals(View.VISIBLE, activity.collectCancleBtn.getVisibility());
        click(activity.collectCancleBtn);
        assertFalse(CollectManager.getInstance().isCollected("131"));

        click(activity.commontBtn);
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(131, comment.getIntExtra("newsid", 0));
        // The comment button opens CommentActivity for news 131 with input already open.
        assertTrue(comment.getBooleanExtra("isInput", false));
    }

    @Test
    public void aLoadErrorShowsTheRetryLayoutUntilRetried() throws Exception {
        openInvitePage(false);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A connection error on the main frame, as the WebView would report a refused request.
        client.onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(INVITE); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        // The error layout shows only once the page finishes after an error has been recorded.
        client.onPageFinished(web, INVITE);
        assertEquals(View.VISIBLE, activity.layoutError.getVisibility());
        // Tapping the error layout retries; the next finished load clears the error and shows the
        // web view again.
        click(activity.layoutError);
        client.onPageFinished(web, INVITE);
        assertEquals(View.GONE, activity.layoutError.getVisibility());
        assertEquals(View.VISIBLE, activity.flHomeWebviewActivity.getVisibility());
    }
}
