/*
 * Exercises BaseActivity through PlainActivity, a minimal subclass with a layout, a shown title
 * and empty hooks. One test checks the cached account and the reading-points request, whose
 * ScoreEvent arrives as a sticky EventBus event; the other checks when checkUpdate shows the
 * update dialog from the cached config.
 */
package com.galvovex.shihuabao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.stubserver.NewsServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Every hook returns a neutral value; the title is shown, with a null home title.
     */
    public static class PlainActivity extends BaseActivity {
        @Override protected int getLayoutId() { return R.layout.home_update_custom_view; }
        @Override protected void initParams(Bundle params) { }
        @Override protected boolean shouldHideNavigationBar() { return false; }
        @Override protected void initWidgets() { }
        @Override protected void initData() { }
        @Override protected boolean shouldShowTitle() { return true; }
        @Override protected String getHomeTitle() { return null; }
        @Override public void leftMoveEvent() { }
        @Override public void rightMoveEvent() { }
    }

    private PlainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
    }

    @Test
    public void cachedAccountIsReadBackAndReadingEarnsPointsOnce() {
        // The server is started inside the test, after setUp built the activity, so nothing the
        // activity sent while starting is in the records counted below.
        NewsServer server = TestServer.start();
        assertNull(activity.getAccountInfo());
        activity.updateAccountInfo("{\"uid\":42,\"nickName\":\"读者\",\"scores\":3}");
        assertEquals(42, activity.getAccountInfo().getUid());
        assertEquals("读者", activity.getAccountInfo().getNickName());

        // Sets the login flag on the application instance before the points request.
        ReaderApplication.getInstace().isLogins = true;
        activity.commitJifenUserBehavior(7);
        TestServer.waitFor(() -> EventBus.getDefault().getStickyEvent(MessageEvent.ScoreEvent.class) != null);
        // Removing the sticky event keeps it from reaching later tests through the static
        // EventBus.
        MessageEvent.ScoreEvent event = EventBus.getDefault().removeStickyEvent(MessageEvent.ScoreEvent.class);
        assertEquals(2, event.addScore);
        assertEquals(2, event.totalScore);

        // Once article 7 is marked read, a second call sends nothing, and the behavior records
        // stay at one.
        ArticleReadChecker.markRead(activity, 7);
        activity.commitJifenUserBehavior(7);
        assertEquals(1, server.data().records("behavior").size());
    }

    @Test
    public void updateDialogShowsOnlyForAnotherVersion() throws Exception {
        activity.mCache.put("cache_config", "{\"androidVer\":\"1.0\",\"androidUrl\":\"files/a.apk\",\"forceUpdate\":0}");
        activity.mCache.put("ignore_version", "0.9");
        // A config naming version 1.0 shows no dialog, and the stored ignore_version is removed.
        assertFalse(activity.checkUpdate(false));
        assertNull(activity.mCache.getAsString("ignore_version"));

        activity.mCache.put("cache_config", "{\"androidVer\":\"2.0\",\"androidUrl\":\"files/a.apk\",\"androidDes\":\"新版\",\"forceUpdate\":0}");
        // Version 2.0 with forceUpdate 0 makes checkUpdate return true and leaves the dialog
        // showing.
        assertTrue(activity.checkUpdate(false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
