/*
 * Opens the screen for a special node id and checks it against the test server. Node 95 gives a
 * header text and one pager tab per child column, and the first page lists articles that open the
 * article screen. An empty id gives no header and no tabs. The open helper returns only once the
 * pager has an adapter. Two more tests share to the first platform in the chooser dialog and close
 * the screen before loading ends.
 */
package com.galvovex.product.home.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.shihuabao.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSpecialActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Because of the wait on the pager adapter, callers may read the header and tab count without
     * a wait of their own; the page views still come later.
     */
    private NewSpecialActivity open(String nodeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSpecialActivity.class);
        intent.putExtra("specialnodeid", nodeId);
        intent.putExtra("title", "石化开放日");
        intent.putExtra("newsid", 12);
        final NewSpecialActivity activity = Robolectric.buildActivity(NewSpecialActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.special_viewpager);
        TestServer.waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void showsTheSpecialHeaderAndOneTabPerChildColumn() {
        NewSpecialActivity activity = open("95");
        assertEquals("石化开放日", ((TextView) activity.findViewById(R.id.special_title)).getText().toString());
        TextView intro = (TextView) activity.findViewById(R.id.special_topItem_Text);
        assertEquals("走进炼化一线，看石化人的一天", intro.getText().toString());
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.special_viewpager);
        // Page views are added after the adapter is set, so the first page is awaited before its
        // list is read.
        TestServer.waitFor(() -> pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("活动报道", pager.getAdapter().getPageTitle(0));
        assertEquals("现场图集", pager.getAdapter().getPageTitle(1));

        final ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.newslist_fragment);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Positions below getHeaderViewsCount are header rows, and the first article's data map
        // sits right after them, e.g. at position 1 with one header.
        HashMap<?, ?> first = (HashMap<?, ?>) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("开放日首日迎来三百名市民", first.get("title"));
        // a row opens its article
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(9511, article.getIntExtra("news_id", 0));
    }

    @Test
    public void anUnknownNodeShowsNoHeaderAndNoTabs() {
        NewSpecialActivity activity = open("");
        assertEquals(View.GONE, activity.findViewById(R.id.special_topItem_Text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.special_topItem_Image).getVisibility());
        // For an unknown node the adapter exists but is empty, so the pager has no pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.special_viewpager)).getAdapter().getCount());
    }

    @Test
    public void sharingAsksForAPlatformAndSharesThere() {
        NewSpecialActivity activity = open("95");
        activity.findViewById(R.id.special_share).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first entry of the latest dialog; success shows only through the toast.
        shadowOf(dialog).clickOnItem(0);
        TestServer.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheSpecialBeforeItHasLoadedDoesNotCrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSpecialActivity.class)
                .putExtra("specialnodeid", "95").putExtra("title", "石化开放日").putExtra("newsid", 12);
        ActivityController<NewSpecialActivity> controller = Robolectric.buildActivity(NewSpecialActivity.class, intent).setup();
        // The screen is torn down right after setup, while its requests may still be running.
        controller.pause().stop().destroy();
        final ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the AsyncTask pool is idle, then runs the main looper so that any results
        // posted back reach the destroyed screen; the test fails only if that throws.
        TestServer.waitFor(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
