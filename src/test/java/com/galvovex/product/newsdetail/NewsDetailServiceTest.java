/*
 * Drives NewsDetailActivity under Robolectric against the local NewsServer, checking what an
 * article screen loads, shows and sends. Each test gets a server with its records cleared and
 * opens the screen through open(), which builds the activity from an intent and idles the main
 * looper until the WebView has loaded content_template.html or the error layout shows. WebView
 * events are fired by calling the shadowed clients directly: pageLoaded() reports a finished page,
 * and tap() hands a URL to shouldOverrideUrlLoading, which is how the article's custom schemes
 * reach the activity. Server-side effects are read back from server.data().records(name), and
 * myList() opens a member-center list to see what the account now holds.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.NewsDetailService.NewsDetailActivity;
import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.newsdetail.ImageViewActivity;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;
import com.galvovex.stubserver.NewsServer;

import org.junit.Before;
import static com.galvovex.product.Clicks.click;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailServiceTest {

    /**
     * Assigned in setUp; its data() records are what the tests read back to see what the app
     * posted.
     */
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server and clears the previous test's records, so every record count below
        // starts at zero.
        server = TestServer.start();
        Clicks.enable();
    }

    /**
     * Builds the detail screen for newsId with column 11, praise count 1 and article type "0" as
     * extras, then waits up to ten seconds for either outcome of the article load, so no test
     * reads the screen before the network answer has been handled.
     */
    private static NewsDetailActivity open(int newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news_id", newsId).putExtra("column_id", 11).putExtra("countPraise", 1).putExtra("articleType", "0");
        final NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // getLastLoadedUrl can be null before any load, and String.valueOf turns that into the
        // text "null" so that endsWith does not throw.
        TestServer.waitFor(() -> String.valueOf(shadowOf(web(activity)).getLastLoadedUrl()).endsWith("content_template.html")
                || activity.layoutError.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static WebView web(NewsDetailActivity activity) {
        // The WebView is the first child of mLayoutNewDetal; every helper below finds it through
        // this lookup.
        return (WebView) activity.mLayoutNewDetal.getChildAt(0);
    }

    /**
     * Sends progress 100 and then onPageFinished to the registered clients, the two callbacks a
     * real WebView sends at the end of a load; tests call it before they assert on state that
     * follows the page load.
     */
    private static void pageLoaded(NewsDetailActivity activity) {
        shadowOf(web(activity)).getWebChromeClient().onProgressChanged(web(activity), 100);
        shadowOf(web(activity)).getWebViewClient().onPageFinished(web(activity), "");
    }

    private static void tap(NewsDetailActivity activity, String url) {
        // The return value is ignored; tests check what the activity started or loaded next
        // instead.
        shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), url);
    }

    private static void login() {
        // Logs in the fixed test account through MemberTestBase; the server records for it are
        // later expected to carry the id 1001.
        MemberTestBase.logIn("13800000001", "123456");
    }

    /**
     * Builds the member-center screen of the given type and waits until its list has an adapter,
     * then returns the list for counts and row clicks.
     */
    private static ListView myList(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMemberCenterActivity.class)
                .putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, type);
        ListView list = Robolectric.buildActivity(MyMemberCenterActivity.class, intent).setup().get()
                .findViewById(com.galvovex.shihuabao.R.id.lv_member_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void showsTheServersArticleInItsTemplate() throws Exception {
        final NewsDetailActivity activity = open(101);
        // The server's article text must appear in article.js under the app's files directory,
        // next to the local template.
        File data = new File(activity.getFilesDir(), "FounderReader/localClientTemplate/article.js");
        assertTrue(new String(Files.readAllBytes(data.toPath()), "UTF-8").contains("头条新闻第1条"));
        // The comment count arrives asynchronously, so it is waited for instead of asserted
        // directly.
        TestServer.waitFor(() -> "3".equals(activity.commentNumText.getText().toString()));
        pageLoaded(activity);
        assertEquals(View.VISIBLE, activity.layoutBottom.getVisibility());
        assertEquals("1", activity.praiseNumTV.getText().toString());
    }

    @Test
    public void unknownArticleShowsTheErrorLayout() {
        // The server does not know article 99999, so open() returns through the error-layout
        // branch of its wait.
        assertEquals(View.VISIBLE, open(99999).layoutError.getVisibility());
    }

    @Test
    public void praiseIsCountedByTheServerAndKeptOnTheDevice() throws Exception {
        final NewsDetailActivity activity = open(102);
        pageLoaded(activity);
        tap(activity, "praiseclick://");
        TestServer.waitFor(() -> "2".equals(activity.praiseNumTV.getText().toString()));
        // Exactly one event record shows that one tap sent one request.
        assertEquals(1, server.data().records("event").size());
        // The server's stored countPraise becomes 3, while a reopened screen still shows 2, the
        // value kept on the device.
        assertTrue(HttpClient.getInstance().get("http://127.0.0.1:8089/api/getArticle?aid=102").contains("\"countPraise\":3"));
        assertEquals("2", open(102).praiseNumTV.getText().toString());
    }

    @Test
    public void collectNeedsLoginReachesTheServerAndMyCollectionWhoseRowOpensIt() {
        NewsDetailActivity guest = open(101);
        click(guest.collectBtn);
        // A guest's tap starts NewLoginActivity instead of sending anything.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        final NewsDetailActivity activity = open(101);
        click(activity.collectBtn);
        // On success the collect button gives way to the cancel button, so its visibility is the
        // sign that the server answered.
        TestServer.waitFor(() -> activity.collectCancleBtn.getVisibility() == View.VISIBLE);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", server.data().records("collect").get(0).get("userID").getAsString());
        // A new screen for the same article must also show the collected state.
        final NewsDetailActivity again = open(101);
        TestServer.waitFor(() -> again.collectCancleBtn.getVisibility() == View.VISIBLE);
        ListView list = myList(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only row must start the detail screen for article 101, read from the
        // started intent's news_id.
        shadowOf(list).performItemClick(0);
        Intent row = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(101, row.getIntExtra("news_id", 0));

        // Cancelling reverses it: the collect button returns and the collection list becomes
        // empty.
        click(again.collectCancleBtn);
        TestServer.waitFor(() -> again.collectBtn.getVisibility() == View.VISIBLE);
        assertEquals(0, myList(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT).getAdapter().getCount());

        // After logging out, the login screen is required again.
        MemberTestBase.logOut();
        NewsDetailActivity loggedOut = open(101);
        click(loggedOut.collectBtn);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentFromTheArticleIsPostedToTheServer() {
        login();
        final NewsDetailActivity activity = open(101);
        pageLoaded(activity);
        click(activity.commontBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_init_edit)).setText("  写得好  ");
        // The comment was typed with spaces around it, and the content the server stores is
        // expected trimmed.
        click(dialog.findViewById(R.id.comment_btn_right));
        TestServer.waitFor(() -> server.data().records("comment").size() == 1);
        assertEquals("写得好", server.data().records("comment").get(0).get("content").getAsString());
        assertEquals("1001", server.data().records("comment").get(0).get("uid").getAsString());
        ListView mine = myList(MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT);
        // Rows of the my-comments list are Maps, read by their content key.
        assertEquals("写得好", ((java.util.Map<?, ?>) mine.getAdapter().getItem(0)).get("content"));
    }

    @Test
    public void moreMenuSharesAndSavesTheTextSize() {
        NewsDetailActivity activity = open(101);
        pageLoaded(activity);
        click(activity.rightMore);
        // The share menu is a popup window, found through the application shadow's latest popup
        // and not through the activity's views.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_wechat));
        // Idles the main looper so that the work queued by the share click runs before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        click(activity.rightMore);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_fontsize));
        View sizes = ShadowDialog.getLatestDialog().findViewById(R.id.custom_view);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at x = 0 picks a size, which must then read "-5" both in the per-site
        // cache key and in the changeFontSize call loaded into the page.
        sizes.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("-5", CacheManager.get(activity).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId));
        assertEquals("javascript:changeFontSize('-5')", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void readAloudSpeaksTheArticleToTheEnd() {
        NewsDetailActivity activity = open(101);
        tap(activity, "audio://");
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
        assertEquals("头条新闻第1条：石化产业稳步发展", activity.audioContentTitle.getText().toString());
        // Two minutes of looper time let the reading run to its end; the bar then hides and a done
        // toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.GONE, activity.audioLayout.getVisibility());
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAndRelatedArticlesOpenTheirScreens() {
        NewsDetailActivity activity = open(101);
        // The image URL carries a ?2 suffix, and the viewer built from the started intent must
        // show the index 2/2.
        tap(activity, "image://http://127.0.0.1:8089/files/icon.png?2");
        Intent image = shadowOf(activity).getNextStartedActivity();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(com.galvovex.shihuabao.R.id.image_index)).getText().toString());

        // Related article 128 opens as an image album whose index is filled in only after its own
        // server answer, hence the wait for 1/3.
        tap(activity, "relatedarticle:///128.js");
        final ImageViewActivity album = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView index = album.findViewById(com.galvovex.shihuabao.R.id.image_index);
        TestServer.waitFor(() -> "1/3".equals(index.getText().toString()));

        // Related article 131 opens a link screen, which loads link.html from the server instead.
        tap(activity, "relatedarticle:///131.js");
        Intent link = shadowOf(activity).getNextStartedActivity();
        LinkWebViewActivity page = Robolectric.buildActivity(LinkWebViewActivity.class, link).setup().get();
        WebView pageWeb = page.findViewById(com.galvovex.shihuabao.R.id.link_webview);
        assertEquals("http://127.0.0.1:8089/files/link.html", shadowOf(pageWeb).getLastLoadedUrl());
    }

    @Test
    public void aWebLinkNamingImagesOnlyLoadsInThePage() {
        NewsDetailActivity activity = open(101);
        // A plain http link, even one naming images, starts no activity and loads in the article's
        // own WebView.
        tap(activity, "http://127.0.0.1:8089/files/images.html");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("http://127.0.0.1:8089/files/images.html", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void authorIsFollowedFromTheArticle() {
        login();
        NewsDetailActivity activity = open(101);
        pageLoaded(activity);
        tap(activity, "showauthorlist://");
        Intent author = shadowOf(activity).getNextStartedActivity();
        final MyFocusDetaileActivity focus = Robolectric.buildActivity(MyFocusDetaileActivity.class, author).setup().get();
        final TextView follow = focus.findViewById(R.id.focus_follow);
        assertEquals("李明", ((TextView) focus.findViewById(R.id.focus_name)).getText().toString());
        click(follow);
        // The follow button's text changes only after the server answers, and the follow record
        // holds author id 7.
        TestServer.waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("7", server.data().records("follow").get(0).get("authorID").getAsString());
        focus.finish();
        // The focus screen's result code and intent are handed to the article activity as an
        // activity result; the page must then be told changeFollowImg(1).
        shadowOf(activity).receiveResult(author, shadowOf(focus).getResultCode(), shadowOf(focus).getResultIntent());
        assertEquals("javascript:changeFollowImg(1)", shadowOf(web(activity)).getLastLoadedUrl());
    }
}
