/*
 * Drives the subscribe screen, opened with parent column id 700, against the test server, whose
 * stored subscriptions are read back through the NewsServer kept in setUp. One test picks a
 * category in the left list and subscribes to a column from the right list. The others search
 * within the page, return to the lists, and subscribe from a search result. Each subscription is
 * checked three ways: the success toast, the application's subscribeColumn list or the server's
 * subscribe records, and the row, which must then show its cancel button.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.stubserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddSubscribeColumnActivityTest {

    private NewsServer server;
    private AddSubscribeColumnActivity activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSubscribeColumnActivity.class);
        intent.putExtra("theParentColumnId", 700);
        activity = Robolectric.buildActivity(AddSubscribeColumnActivity.class, intent).setup().get();
    }

    /**
     * Reads the column name from a row; the category's column list and the search results both use
     * this row layout.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.addsubscribe_right_column_name)).getText().toString();
    }

    @Test
    public void aCategorysColumnsCanBeSubscribed() {
        final ListView left = (ListView) activity.findViewById(R.id.addsubscribe_newslist1);
        TestServer.waitFor(() -> left.getAdapter() != null);
        assertEquals(2, left.getAdapter().getCount());
        // Taps the second category (position 1); the right list is then awaited until it is both
        // filled and visible.
        left.performItemClick(null, 1, 1);
        final ListView right = (ListView) activity.findViewById(R.id.addsubscribe_newslist2);
        TestServer.waitFor(() -> right.getAdapter() != null && right.getVisibility() == View.VISIBLE);
        View row = right.getAdapter().getView(0, null, right);
        assertEquals("炼化前沿", name(row));

        // The add button is clicked on a row built outside the list, and idling the main looper
        // runs the work that click queued before the toast is awaited.
        row.findViewById(R.id.addsubscribe_right_add).performClick();
        ShadowLooper.idleMainLooper();
        TestServer.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(721, ReaderApplication.getInstance().subscribeColumn.get(0).getColumnId());
        assertEquals(721, server.data().records("subscribe").get(0).get("cid").getAsInt());
        // getView with a null convertView builds a fresh row from the adapter's current state, so
        // the cancel button must now show for column 721.
        row = right.getAdapter().getView(0, null, right);
        assertEquals(View.VISIBLE, row.findViewById(R.id.addsubscribe_right_cancel).getVisibility());
    }

    @Test
    public void theInPageSearchShowsMatchesAndBackReturnsToTheLists() {
        // the categories that the screen asked for at start arrive first
        final ListView left = (ListView) activity.findViewById(R.id.addsubscribe_newslist1);
        TestServer.waitFor(() -> left.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.et_searchcolumn_keyword)).setText("安全");
        activity.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        ShadowLooper.idleMainLooper();
        // Searching hides the lists (addsubscribe_data) as soon as the click is handled, before
        // any results arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.addsubscribe_data).getVisibility());
        final ListView results = (ListView) activity.findViewById(R.id.lv_searchcolumn_searchresult);
        TestServer.waitFor(() -> results.getAdapter() != null);
        // The result list wraps its adapter to carry header or footer rows; the wrapped adapter
        // counts only the results, here one.
        ListAdapter adapter = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("安全生产", name(adapter.getView(0, null, results)));

        // The left title-bar button leaves search mode: the lists come back and the search area is
        // hidden.
        activity.findViewById(R.id.btn_left).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addsubscribe_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_show).getVisibility());
    }

    @Test
    public void aSearchResultCanBeSubscribedBeforeAnyCategoryIsTapped() {
        final ListView left = (ListView) activity.findViewById(R.id.addsubscribe_newslist1);
        TestServer.waitFor(() -> left.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.et_searchcolumn_keyword)).setText("安全");
        activity.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        final ListView results = (ListView) activity.findViewById(R.id.lv_searchcolumn_searchresult);
        TestServer.waitFor(() -> results.getAdapter() != null);
        ListAdapter adapter = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        // No category was tapped, so this subscription comes only from the search result row,
        // stored by the server as column 712.
        adapter.getView(0, null, results).findViewById(R.id.addsubscribe_right_add).performClick();
        TestServer.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(712, server.data().records("subscribe").get(0).get("cid").getAsInt());
        View row = adapter.getView(0, null, results);
        assertEquals(View.VISIBLE, row.findViewById(R.id.addsubscribe_right_cancel).getVisibility());
    }
}
