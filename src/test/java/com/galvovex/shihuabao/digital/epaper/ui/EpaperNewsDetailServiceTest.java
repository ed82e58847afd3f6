/*
 * Tests EpapaerNewsDetailActivity, the e-paper article screen, against the stub server. The
 * covered behaviour includes the downloaded local templates with the written article.js, the
 * WebView's file-access settings, praising, and the error layout for an unknown article. It also
 * covers handling of ad and video links. open builds the extras the screen reads. tapLinkIn501
 * hands a URL to the screen's WebViewClient as a link followed in the page would.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.activity.VideoViewActivity;
import com.galvovex.shihuabao.home.downTemplate.DownTemplateService;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EpaperNewsDetailServiceTest {

    private NewsServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private static EpaperNewsDetailService.EpapaerNewsDetailActivity open(int id, String contentUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpaperNewsDetailService.EpapaerNewsDetailActivity.class)
                .putExtra("news_id", id).putExtra("column_id", 999999999).putExtra("news_title", "头版")
                .putExtra("column_url", contentUrl).putExtra("article_version", "1").putExtra("news_abstract", "");
        return Robolectric.buildActivity(EpaperNewsDetailService.EpapaerNewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheArticleAndPraisesIt() throws Exception {
        final File articleJs = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "FounderReader/localClientTemplate/article.js");
        // Deleted first, so the wait for it to exist proves this run wrote it.
        articleJs.delete();
        // the templates the home screen fetches at start
        Robolectric.buildService(DownTemplateService.class).create().startCommand(0, 1);
        final EpaperNewsDetailService.EpapaerNewsDetailActivity activity =
                open(501, "http://127.0.0.1:8089/api/getArticle?aid=9101&source=3");
        TestServer.waitFor(() -> articleJs.exists());
        // Runs main-thread work posted after the file was written.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new String(Files.readAllBytes(articleJs.toPath()), StandardCharsets.UTF_8)
                .contains("电子报头版：石化园区扩建项目开工"));
        WebView web = activity.findViewById(R.id.webview_detail);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("localClientTemplate/news_detail.html"));
        // the page's scripts may read no other local file
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs() || web.getSettings().getAllowUniversalAccessFromFileURLs());
        // that page is among them and shows the article the app wrote beside it
        final File page = new File(articleJs.getParentFile(), "news_detail.html");
        TestServer.waitFor(page::exists);
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("<script src=\"article.js\">"));

        // Runs delayed main-thread tasks. The sleep then lets 510 ms of real time pass, beyond the
        // click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(510); // past the click guard of an earlier test
        activity.findViewById(R.id.img_detail_praise).performClick();
        TestServer.waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_detail_praise_num)).getText().toString()));
        // The first event record carries the praised article's id 501.
        JsonObject event = server.data().records("event").get(0);
        assertEquals(501, event.get("id").getAsInt());
        // After a praise, the cancel icon is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_detail_praise_cancle).getVisibility());
    }

    @Test
    public void unknownArticleShowsTheErrorLayout() {
        final EpaperNewsDetailService.EpapaerNewsDetailActivity activity =
                open(999, "http://127.0.0.1:8089/api/getArticle?aid=1&source=3");
        // Article 999 with aid=1 is unknown to the stub, so the error layout shows and the loading
        // indicator is hidden.
        TestServer.waitFor(() -> activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.avloadingprogressbar).getVisibility());
    }

    /** Opens article 501 and taps a link in its page, past the click guard of an earlier tap. */
    private static EpaperNewsDetailService.EpapaerNewsDetailActivity tapLinkIn501(String url) throws Exception {
        EpaperNewsDetailService.EpapaerNewsDetailActivity activity =
                open(501, "http://127.0.0.1:8089/api/getArticle?aid=9101&source=3");
        WebView web = activity.findViewById(R.id.webview_detail);
        Thread.sleep(510);
        // Calls the screen's WebViewClient directly, as the WebView would for a link tapped in the
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return activity;
    }

    @Test
    public void praiseAfterOpeningAnAdInTheArticleIsForTheArticle() throws Exception {
        final EpaperNewsDetailService.EpapaerNewsDetailActivity activity =
                tapLinkIn501("http://127.0.0.1:8089/adv_detail?aid=135&title=ad");
        Thread.sleep(510);
        activity.findViewById(R.id.img_detail_praise).performClick();
        TestServer.waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_detail_praise_num)).getText().toString()));
        // Takes the first event with eventType 2, the praise, skipping any other events recorded
        // while the ad opened.
        JsonObject praise = server.data().records("event").stream()
                .filter(e -> e.get("eventType").getAsInt() == 2).findFirst().get();
        assertEquals(501, praise.get("id").getAsInt());
    }

    @Test
    public void aVideoLinkWithAnotherParameterFirstPlaysTheWholeVideoAddress() throws Exception {
        final EpaperNewsDetailService.EpapaerNewsDetailActivity activity =
                tapLinkIn501("http://127.0.0.1:8089/video?id=3&url=http://127.0.0.1:8089/files/opening.mp4");
        // The url parameter comes after id and is itself a full address. VideoViewActivity must
        // receive it whole.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/files/opening.mp4", video.getStringExtra("url"));
    }
}
