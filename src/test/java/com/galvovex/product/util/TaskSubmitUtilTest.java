/*
 * Checks that TaskSubmitUtil reports member tasks to the local server under the logged-in account,
 * that the reward toast stops at a daily limit, and that nothing is sent without a member.
 */
package com.galvovex.product.util;

import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskSubmitUtilTest {

    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = ReaderApplication.getInstance();
    }

    @Test
    public void aMemberIsRewardedUntilTheDailyLimit() {
        MemberTestBase.logIn("13800000001", "123456");
        // Clears the login's toasts so that the count below covers task answers only.
        ShadowToast.reset();
        for (int i = 1; i <= 4; i++) {
            new TaskSubmitUtil().submitTask(app, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
            final int sent = i;
            // Each submission is waited on before the next is sent, so the records arrive one at a
            // time.
            TestServer.waitFor(() -> server.data().records("task").size() == sent);
        }
        // Four tasks are sent but only three toasts appear: the fourth answer gives no reward.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("浏览新闻成功!奖励2积分", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", server.data().records("task").get(0).get("member").getAsString());
    }

    @Test
    public void withoutAMemberNothingIsSent() throws Exception {
        new TaskSubmitUtil().submitTask(app, TaskSubmitUtil.TaskType.SHARE);
        // The sleep gives a background request time to reach the server, and the single idle runs
        // any queued answer before the empty check.
        Thread.sleep(200);
        TestServer.waitFor(() -> true);
        assertTrue(server.data().records("task").isEmpty());
    }
}
