/*
 * Runs the link and advertisement detail screen against the local news server in Robolectric.
 * Screens are built either from a hand-made intent through open or from the intent that
 * ArticleJumper starts for a list row. The tests check the URL the WebView loads, the counts and
 * praise, local collecting, the error layout and its retry, phone links and closed discussion.
 * Clicks.enable runs before each test, and sleeps of 510 ms keep successive taps apart for the
 * click guard.
 */
package com.galvovex.shihuabao.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.common.ArticleJumper;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.newsdetail.LinkAndAdvDetailService.LinkNewsDetailActivity;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;
import com.galvovex.stubserver.NewsServer;

import org.junit.Before;
import static com.galvovex.product.Clicks.click;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LinkAndAdvDetailServiceTest {

    /**
     * Kept so that tests can read the records the server stored, such as the praise event.
     */
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Clicks.enable();
    }

    private static LinkNewsDetailActivity open(int newsId, String type) throws InterruptedException {
        Thread.sleep(510); // past the click guard of an earlier tap
        // Carries the extras the screen reads: article id, article type, title, comment count and
        // column name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkNewsDetailActivity.class)
                .putExtra("news_id", newsId).putExtra("article_type", type).putExtra("news_title", "标题")
                .putExtra("countComment", 5).putExtra("columnFullName", "要闻");
        return Robolectric.buildActivity(LinkNewsDetailActivity.class, intent).setup().get();
    }

    private static WebView web(LinkNewsDetailActivity activity) {
        // The screen's WebView is expected to be the first child of mLayoutNewDetal.
        return (WebView) activity.mLayoutNewDetal.getChildAt(0);
    }

    @Test
    public void linkArticleOpensTheServersPageAndIsPraised() throws Exception {
        // opened from its list row, which carries the counts
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("fileID", "131");
        row.put("countDiscuss", "5");
        row.put("countPraise", "1");
        // Type "4" is the link article type here; the jumper starts the detail screen, and the
        // test then builds it from that intent.
        ArticleJumper.openByType(RuntimeEnvironment.getApplication(), row, "4");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LinkNewsDetailActivity activity = Robolectric.buildActivity(LinkNewsDetailActivity.class, intent).setup().get();
        String url = shadowOf(web(activity)).getLastLoadedUrl();
        // The article id 131 from the row's fileID becomes aid, with sid=1 added.
        assertEquals("http://127.0.0.1:8089/link_detail?aid=131&sid=1", url);
        assertTrue(HttpClient.getInstance().get(url).contains("链接：集团官网公告"));
        assertEquals("5", activity.commentNumTV.getText().toString());
        // Both counts come straight from the row's countDiscuss and countPraise values.
        assertEquals("1", activity.praiseNumTV.getText().toString());
        click(activity.praiseBtn);
        TestServer.waitFor(() -> activity.praiseCancleBtn.getVisibility() == View.VISIBLE);
        // One praise raises the count from 1 to 2, and the cancel button appears once the server
        // answers.
        assertEquals("2", activity.praiseNumTV.getText().toString());
        assertEquals(131, server.data().records("event").get(0).get("id").getAsInt());
    }

    @Test
    public void adIsCollectedOnTheDeviceAndALoadErrorShowsTheErrorLayout() throws Exception {
        LinkNewsDetailActivity activity = open(135, "8");
        // Type "8" loads the ad page, whose address carries app=1 in addition to aid and sid.
        assertEquals("http://127.0.0.1:8089/adv_detail?aid=135&sid=1&app=1", shadowOf(web(activity)).getLastLoadedUrl());
        click(activity.collectBtn);
        // Collecting is checked in the local CollectManager under the id as a string, not on the
        // server.
        assertTrue(CollectManager.getInstance().isCollected("135"));
        assertEquals(View.VISIBLE, activity.collectCancleBtn.getVisibility());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // A host lookup failure reported by the WebViewClient must switch the screen to its error
        // layout.
        shadowOf(web(activity)).getWebViewClient().onReceivedError(web(activity), WebViewClient.ERROR_HOST_LOOKUP, "", "");
        assertEquals(View.VISIBLE, activity.layoutError.getVisibility());
    }

    @Test
    public void sharingTwiceLeavesThePageAddressForARetryUnchanged() throws Exception {
        LinkNewsDetailActivity activity = open(135, "8");
        click(activity.shareBtn);
        Thread.sleep(510);
        click(activity.shareBtn);
        shadowOf(web(activity)).getWebViewClient().onReceivedError(web(activity), WebViewClient.ERROR_HOST_LOOKUP, "", "");
        Thread.sleep(510);
        // Tapping the error layout reloads; after the two shares the page address must still be
        // the original ad URL.
        click(activity.layoutError);
        assertEquals("http://127.0.0.1:8089/adv_detail?aid=135&sid=1&app=1", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void aPhoneLinkInThePageOpensTheDialer() throws Exception {
        LinkNewsDetailActivity activity = open(131, "4");
        // A tel: link is handed to the system as an ACTION_VIEW intent with the same data, not
        // loaded in the page.
        shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), "tel:10086");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }

    @Test
    public void aLinkArticleWithClosedDiscussionHidesTheCommentButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkNewsDetailActivity.class)
                .putExtra("news_id", 131).putExtra("article_type", "4").putExtra("news_title", "标题")
                .putExtra("columnFullName", "要闻").putExtra("discussClosed", 1);
        LinkNewsDetailActivity activity = Robolectric.buildActivity(LinkNewsDetailActivity.class, intent).setup().get();
        // With discussClosed set to 1 the comment button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.commontBtn.getVisibility());
    }
}
