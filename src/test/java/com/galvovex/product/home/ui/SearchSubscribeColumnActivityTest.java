/*
 * Runs keyword searches on the column search screen against the test server and checks three
 * outcomes. A match list has a row that can subscribe and then cancel, a keyword with no matches
 * shows a no-result view, and an empty keyword shows a prompt toast. Subscription state is checked
 * both in the application's subscribeColumn list and in the server's subscribe records.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.adapter.SearchResultAdapter;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.stubserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchSubscribeColumnActivityTest {

    private NewsServer server;
    private SearchSubscribeColumnActivity activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        activity = Robolectric.buildActivity(SearchSubscribeColumnActivity.class).setup().get();
    }

    /**
     * Types the keyword, taps search, runs the queued main-thread work, then waits for the loading
     * mask to be hidden, which every test here goes through, the empty keyword included.
     */
    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_searchcolumn_keyword)).setText(keyword);
        activity.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        ShadowLooper.idleMainLooper();
        final View mask = activity.findViewById(R.id.ll_searchcolumn_loading_mask);
        TestServer.waitFor(() -> mask.getVisibility() == View.GONE);
    }

    /**
     * Clicks a button inside a row and runs the work it queued on the main looper.
     */
    private void click(View row, int id) {
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void foundColumnsCanBeSubscribedAndCancelled() {
        search("炼化");
        ListView list = (ListView) activity.findViewById(R.id.lv_searchcolumn_searchresult);
        SearchResultAdapter adapter = (SearchResultAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("炼化前沿", ((TextView) row.findViewById(R.id.addsubscribe_right_column_name)).getText().toString());

        click(row, R.id.addsubscribe_right_add);
        TestServer.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(721, ReaderApplication.getInstance().subscribeColumn.get(0).getColumnId());
        assertEquals(1, server.data().records("subscribe").size());
        // A row rebuilt with a null convertView reflects the new state, so its cancel button shows
        // after subscribing.
        row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.addsubscribe_right_cancel).getVisibility());

        // Cancelling must empty both the app's list and the server records, undoing the single
        // record made above.
        click(row, R.id.addsubscribe_right_cancel);
        TestServer.waitFor(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ReaderApplication.getInstance().subscribeColumn.isEmpty());
        assertTrue(server.data().records("subscribe").isEmpty());
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheNoResultView() {
        search("足球");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_searchcolumn_no_result).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsNotSent() {
        search("");
        // The search helper still waits on the mask, so an empty keyword must leave the mask
        // hidden as well.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
    }
}
