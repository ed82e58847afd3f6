/*
 * Drives the video live screen against the local news server in Robolectric. Each test first
 * clears sticky EventBus events, starts the server and reports an active Wi-Fi connection. Screens
 * are opened with a SeeLiving extra built by intent. The tests check header, messages, playback,
 * the mobile-network prompt, the start reminder, comments, unpublished and unknown lives, the date
 * wording, and cleanup when the screen closes early. The picture live test reuses the intent,
 * click and text helpers.
 */
package com.galvovex.shihuabao.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.common.reminder.ReminderManager2;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.NewsListActivityTest;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.shihuabao.newsdetail.model.LiveEvent;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.routes.LiveRoutes;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {

    /**
     * Kept so that tests can read the events and comments the server stored.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        // Tests assert that no LiveEvent stays sticky after a screen closes, so any left from an
        // earlier test are removed first.
        EventBus.getDefault().removeAllStickyEvents();
        server = TestServer.start();
        // Wi-Fi is the default, so playback starts without the mobile-network prompt unless a test
        // switches to TYPE_MOBILE.
        network(ConnectivityManager.TYPE_WIFI);
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the shadow ConnectivityManager's active network with a connected one of the
        // given type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static Intent intent(Class<?> screen, String id) {
        SeeLiving living = new SeeLiving();
        // The same id fills fileId and linkID, and the title is "直播" followed by the id.
        living.fileId = id;
        living.linkID = id;
        living.title = "直播" + id;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("seeLiving", living)
                .putExtra("columnFullName", "石化直播周/直播间");
    }

    private static LivingListItemDetailActivity open(String id) {
        return Robolectric.buildActivity(LivingListItemDetailActivity.class, intent(LivingListItemDetailActivity.class, id)).setup().get();
    }

    static void click(View v) {
        // Idles the main looper after the click, so any work the click posted has run before the
        // next assertion.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        // Works on any view root, including rows taken from an adapter or a dialog.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void videoLivePlaysTheStreamUnderTheServersHeaderAndMessages() {
        final LivingListItemDetailActivity activity = open("6001");
        final ListView messages = activity.findViewById(R.id.lv_living_messages);
        // The title and the three messages arrive in separate responses, so the test waits for
        // both.
        TestServer.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_live_title).length() > 0
                && messages.getAdapter().getCount() == 3);
        assertEquals("炼化装置开放日视频直播", text(activity.getWindow().getDecorView(), R.id.tv_live_title));
        // countClick 320 (+ this screen's read, if it arrived first) + countClickInit 1000
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_live_joinnum).matches("132[01]人参与"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_controller).getVisibility());
        PLVideoTextureView player = activity.findViewById(R.id.plVideoTextureView);
        // Gives the player 300 ms of main-looper time to start before the playing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(player.isPlaying());
        // newest message first
        assertEquals("接下来由车间主任介绍装置流程。", text(messages.getAdapter().getView(0, null, messages), R.id.tv_living_msg_content));
        // the read was reported as an event on the live item
        TestServer.waitFor(() -> server.data().records("event").size() == 1);
        // The first stored event must carry the live item's id, 6001.
        assertEquals(6001, server.data().records("event").get(0).get("id").getAsInt());
    }

    @Test
    public void liveRowOfANewsListOpensALiveTheServerKnows() {
        Intent next = NewsListActivityTest.tapRow(NewsListActivityTest.open(12, "石化", 0), "6");
        final LivingListItemDetailActivity activity = Robolectric.buildActivity(LivingListItemDetailActivity.class, next).setup().get();
        final ListView messages = activity.findViewById(R.id.lv_living_messages);
        TestServer.waitFor(() -> messages.getAdapter().getCount() == 1
                && "直播：新品发布会".equals(text(activity.getWindow().getDecorView(), R.id.tv_live_title)));
    }

    @Test
    public void offWifiAsksFirstThenReconnectsToTheStream() {
        // Mobile data is set before the screen opens, so the prompt replaces autoplay from the
        // start.
        network(ConnectivityManager.TYPE_MOBILE);
        final LivingListItemDetailActivity activity = open("6001");
        final View prompt = activity.findViewById(R.id.layout_live_refresh);
        TestServer.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("当前不是Wi-Fi网络，点击继续播放", text(prompt, R.id.tv_refresh_alert));
        PLVideoTextureView player = activity.findViewById(R.id.plVideoTextureView);
        assertFalse(player.isPlaying());
        // confirming retries with the live stream's address
        click(prompt);
        assertEquals("正在重新连接…", ShadowToast.getTextOfLatestToast());
        // Allows 1000 ms of main-looper time for the reconnect before checking playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.isPlaying());
    }

    @Test
    public void upcomingLiveTogglesItsStartReminder() {
        // Live 6003 has not started, so the screen shows the not-started layout with a reminder
        // button.
        final LivingListItemDetailActivity activity = open("6003");
        final TextView alert = activity.findViewById(R.id.btn_startAlert);
        TestServer.waitFor(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_live_notstart).getVisibility());
        assertEquals("直播时间：1月1日 ~ 1月1日", text(activity.getWindow().getDecorView(), R.id.tv_start_time));
        assertEquals("开播提醒", alert.getText().toString());
        click(alert);
        assertEquals("已设置提醒", alert.getText().toString());
        // The reminder is stored under the live's numeric id, 6003.
        assertTrue(ReminderManager2.hasReminder(activity, 6003));
        // A second tap cancels the reminder and restores the label, so the button toggles.
        click(alert);
        assertEquals("开播提醒", alert.getText().toString());
        assertFalse(ReminderManager2.hasReminder(activity, 6003));
    }

    @Test
    public void postedCommentShowsOnTheDiscussionPage() {
        final LivingListItemDetailActivity activity = open("6001");
        final ListView comments = activity.findViewById(R.id.lv_comment_list);
        // Waits until the empty-list view shows, so the comment list has finished loading before a
        // comment is posted.
        TestServer.waitFor(() -> activity.findViewById(R.id.tv_comment_list_empty).getVisibility() == View.VISIBLE);
        click(activity.findViewById(R.id.see_list_item_detail_btn_discussing));
        assertTrue(activity.findViewById(R.id.see_list_item_detail_btn_discussing).isSelected());
        click(activity.findViewById(R.id.see_list_item_detail_comment));
        // The comment tap opens a dialog; the latest dialog is the comment editor.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_init_edit)).setText("装置真壮观");
        click(dialog.findViewById(R.id.comment_btn_right));
        // The posted comment must reach the server and then appear as the list's single row.
        TestServer.waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("装置真壮观", text(comments.getAdapter().getView(0, null, comments), R.id.tv_comment_item_content));
        // The server stores the comment under the live's id as articleId.
        assertEquals(6001, server.data().records("comment").get(0).get("articleId").getAsInt());
    }

    @Test
    public void unpublishedAndUnknownLives() {
        ActivityController<LivingListItemDetailActivity> screen = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                intent(LivingListItemDetailActivity.class, "6004")).setup();
        // Live 6004 answers with its header text saying the live is not published.
        final TextView description = screen.get().findViewById(R.id.see_list_item_detail__living_fragment__header_title);
        TestServer.waitFor(() -> description.getText().length() > 0);
        assertEquals("直播尚未发布", description.getText().toString());
        // a closed live screen leaves no state for the next one
        screen.pause().stop().destroy();
        assertNull(EventBus.getDefault().getStickyEvent(LiveEvent.class));
        // Id 6999 is unknown to the server, so loading ends in the failure toast.
        open("6999");
        TestServer.waitFor(() -> "直播加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveTimesReadAsTodayTomorrowOrTheDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        // Today's times read "今天" plus the hour without a leading zero, so 9:05 stays 9:05.
        assertEquals("今天9:05", LivingListItemDetailActivity.compressDataTime(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 14);
        c.set(Calendar.MINUTE, 30);
        String tomorrow = LivingListItemDetailActivity.compressDataTime(c.getTime());
        assertEquals("明天14:30", tomorrow);
        // Five more days from tomorrow is six days ahead, which is shown as month and day;
        // Calendar.MONTH counts from zero, hence the +1.
        c.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日",
                LivingListItemDetailActivity.compressDataTime(c.getTime()));
        // the same day of next month is a date, not today
        Calendar nextMonth = Calendar.getInstance();
        // Moves one month ahead while keeping the day of the month.
        nextMonth.add(Calendar.MONTH, 1);
        assertEquals((nextMonth.get(Calendar.MONTH) + 1) + "月" + nextMonth.get(Calendar.DAY_OF_MONTH) + "日",
                LivingListItemDetailActivity.compressDataTime(nextMonth.getTime()));
    }

    @Test
    public void aLiveLeftBeforeItsDetailArrivesLeavesNoStateForTheNextOne() throws Exception {
        // the server answers the live's detail only once the user has left the screen
        String detail = HttpClient.getInstance().get("http://127.0.0.1:" + NewsServer.PORT + "/api/getLiveDetail?aid=6001");
        // The detail was fetched before the route is replaced, since the new route blocks until
        // the screen has gone: left releases the server thread, and answered shows that it
        // replied.
        CountDownLatch left = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        server.route("api/getLiveDetail", r -> {
            left.await();
            answered.countDown();
            return detail;
        });
        try {
            Robolectric.buildActivity(LivingListItemDetailActivity.class, intent(LivingListItemDetailActivity.class, "6001"))
                    .setup().pause().stop().destroy();
            left.countDown();
            long end = System.currentTimeMillis() + 500;
            // After the answer, it waits at least another 500 ms, so any late handling of the
            // reply can run before the assertion.
            TestServer.waitFor(() -> answered.getCount() == 0 && System.currentTimeMillis() > end);
            assertNull(EventBus.getDefault().getStickyEvent(LiveEvent.class));
        } finally {
            // Releases the server thread even if the test failed before the first countDown.
            left.countDown();
            // Restores the normal live routes for later tests, since the blocking route replaced
            // them.
            LiveRoutes.register(server);
        }
    }
}
