/*
 * Checks the live notice screen in its two modes. Opened with no extras, it loads upcoming notices
 * from the test server. Tapping one starts the live screen with that notice's id, and that screen
 * then loads the live and shows its title. Opened with notices in the liveComingData extra, it
 * lists exactly those, and no wait on the server is needed.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.shihuabao.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveNoticeActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Builds a fresh row for item i of the wrapped adapter and returns its notice title.
     */
    private static String title(ListAdapter adapter, ListView list, int i) {
        return ((TextView) adapter.getView(i, null, list).findViewById(R.id.live_notice_title)).getText().toString();
    }

    @Test
    public void withoutPassedNoticesTheUpcomingOnesAreLoadedAndOpenTheLive() {
        LiveNoticeActivity activity = Robolectric.buildActivity(LiveNoticeActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_notice);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Unwrapped so that the count and row indexes leave out the list's header and footer rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("直播预告：油品质量发布会", title(adapter, list, 0));
        assertEquals("直播预告：炼化装置开放日", title(adapter, list, 1));

        // Position 1 counts list positions with header rows included; the checks below expect it
        // to open the notice at wrapped row 0, whose title the live screen then shows.
        list.performItemClick(null, 1, 1);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivingListItemDetailActivity.class.getName(), live.getComponent().getClassName());
        // The notice id arrives twice: as the int extra newsid and as the string fileId of the
        // passed SeeLiving.
        assertEquals(902, live.getIntExtra("newsid", 0));
        assertEquals("902", ((SeeLiving) live.getSerializableExtra("seeLiving")).fileId);
        // the live screen opens the notice's live as the server knows it
        LivingListItemDetailActivity screen = Robolectric.buildActivity(LivingListItemDetailActivity.class, live).setup().get();
        final TextView liveTitle = (TextView) screen.findViewById(com.galvovex.shihuabao.R.id.tv_live_title);
        TestServer.waitFor(() -> "直播预告：油品质量发布会".equals(liveTitle.getText().toString()));
    }

    @Test
    public void passedNoticesAreShownAsTheyCame() {
        LiveNotivceModel notice = new LiveNotivceModel();
        notice.fileId = 5;
        notice.title = "首页带来的预告";
        notice.startTime = "2099-01-01 10:00:00";
        ArrayList<LiveNotivceModel> notices = new ArrayList<LiveNotivceModel>();
        notices.add(notice);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNoticeActivity.class);
        intent.putExtra("liveComingData", notices);
        LiveNoticeActivity activity = Robolectric.buildActivity(LiveNoticeActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_notice);
        // There is no wait here: the adapter is already set when setup returns, filled from the
        // extra alone.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("首页带来的预告", title(adapter, list, 0));
        assertEquals("直播预告", ((TextView) activity.findViewById(R.id.title_view_title)).getText().toString());
    }
}
