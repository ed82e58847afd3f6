/*
 * Opens NewsActivityDetailActivity with a campaign bean and checks the join button's text and what
 * tapping it starts, against the stub server. The tests cover a campaign whose places are filled
 * by preloaded join records, a running campaign whose page template and article script are written
 * to the app's files, the login-then-form path, an ended campaign that starts nothing, a guest's
 * collect refused by the server, and the comment-bar variant opened with entryType 1.
 */
package com.galvovex.product.campaign.ui;

import android.content.Intent;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityDetailActivityTest {

    private NewsServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /**
     * Gson fills only fileId, statusIndex, title and startTime from this JSON; open also passes
     * fileId as theNewsID.
     */
    static ActivityBean bean(int fileId, int statusIndex) {
        return new Gson().fromJson("{\"fileId\":" + fileId + ",\"statusIndex\":" + statusIndex
                + ",\"title\":\"石化开放日报名\",\"startTime\":\"2024-01-01 09:00:00\"}", ActivityBean.class);
    }

    private NewsActivityDetailActivity open(ActivityBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivityDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("theNewsID", bean.getFileId());
        return Robolectric.buildActivity(NewsActivityDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aCampaignWhosePlacesAreTakenShowsRegistrationFull() {
        // Two join records for campaign 801 are preloaded, which the test expects to fill its
        // places.
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            JsonObject join = new JsonObject();
            join.addProperty("fileId", 801);
            join.addProperty("phone", phone);
            server.data().records("join").add(join);
        }
        NewsActivityDetailActivity activity = open(bean(801, 1));
        final TextView join = (TextView) activity.findViewById(R.id.join_activity);
        TestServer.waitFor(() -> "报名人数已满".equals(join.getText().toString()));
    }

    @Test
    public void aRunningCampaignCanBeJoinedAndItsPageGetsTheCampaign() throws Exception {
        // With the same statusIndex 0, campaign 801 shows the join label while 802 shows ended and
        // 803 not started, so the button text depends on the campaign, not on statusIndex alone.
        NewsActivityDetailActivity activity = open(bean(801, 0));
        final TextView join = (TextView) activity.findViewById(R.id.join_activity);
        TestServer.waitFor(() -> "我要报名".equals(join.getText().toString()));
        // The web view loads the local active.html template, and the campaign's body text must
        // appear in article.js under the app's files dir.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("/localClientTemplate/active.html"));
        File page = new File(activity.getFilesDir(), "FounderReader/localClientTemplate/article.js");
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("开放日当天参观炼化装置"));
    }

    @Test
    public void joiningNeedsALoginThenOpensTheForm() {
        NewsActivityDetailActivity activity = open(bean(801, 1));
        TestServer.waitFor(() -> true);
        // As a guest the tap starts the login screen; after logging in, the same tap starts
        // JoinActivity with the campaign id as articleId.
        activity.findViewById(R.id.join_activity).performClick();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MemberTestBase.logIn("13800000001", "123456");
        // Main-thread work is run after logging in and again after the tap, before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.join_activity).performClick();
        ShadowLooper.idleMainLooper();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(801, form.getIntExtra("articleId", 0));
    }

    @Test
    public void anEndedCampaignCannotBeJoined() {
        NewsActivityDetailActivity activity = open(bean(802, 0));
        final TextView join = (TextView) activity.findViewById(R.id.join_activity);
        TestServer.waitFor(() -> "活动已结束".equals(join.getText().toString()));
        MemberTestBase.logIn("13800000001", "123456");
        // Even for a logged-in user, tapping an ended campaign's button starts no activity.
        join.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuestsCollectIsRefusedByTheServer() {
        NewsActivityDetailActivity activity = open(bean(801, 1));
        // A guest's collect reaches the server and is refused with the collect-error toast, and
        // the collect button stays visible.
        activity.findViewById(R.id.view_btn_collect).performClick();
        ShadowLooper.idleMainLooper();
        TestServer.waitFor(() -> "收藏接口异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.view_btn_collect).getVisibility());
    }

    @Test
    public void theCommentBarSignUpButtonAsksAGuestToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivityDetailActivity.class)
                .putExtra("data", bean(801, 1)).putExtra("theNewsID", 801).putExtra("entryType", 1);
        NewsActivityDetailActivity activity = Robolectric.buildActivity(NewsActivityDetailActivity.class, intent).setup().get();
        final TextView signUp = (TextView) activity.findViewById(R.id.comment_activity);
        TestServer.waitFor(() -> "我要报名".equals(signUp.getText().toString()));
        signUp.performClick();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommentBarOfACampaignNotYetStartedSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivityDetailActivity.class)
                .putExtra("data", bean(803, 0)).putExtra("theNewsID", 803).putExtra("entryType", 1);
        NewsActivityDetailActivity activity = Robolectric.buildActivity(NewsActivityDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> true);
        // Campaign 803 reads as not started in the comment bar.
        assertEquals("活动未开始", ((TextView) activity.findViewById(R.id.comment_activity)).getText().toString());
    }
}
