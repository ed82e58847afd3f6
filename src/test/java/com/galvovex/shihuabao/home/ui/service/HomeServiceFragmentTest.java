/*
 * Robolectric tests of the service tab and the screens its cells open. setUp fetches column 4's
 * sub-columns straight from the server through the same URL builder the app uses. The tests
 * compare the UI against that data instead of fixed lists. The 服务 tab grid is checked against the
 * non-hidden columns, and each cell's target screen against columnStyle and hasSubColumn. The
 * pager screen's tabs are checked against a sub-column request, and the news list rows against the
 * getArticles titles.
 */
package com.galvovex.shihuabao.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.HomeActivity;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.service.ColumnService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeServiceFragmentTest {

    private List<NewColumn> serviceColumns;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // the service column (4) and its sub-columns as the server gives them
        serviceColumns = ColumnsResponse.objectFromData(HttpClient.getInstance().get(ColumnService.getColumnsUrl("4"))).columns;
    }

    /**
     * Finds a column by exact name; the first match wins. A missing name fails the test with an
     * AssertionError that carries the name.
     */
    private NewColumn column(String name) {
        for (NewColumn c : serviceColumns) {
            if (c.columnName.equals(name)) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Builds the extras the list screens receive from the grid. thisAttID is the id as a String
     * (for example 12 becomes "12"), followed by columnName and the NewColumn itself. These are
     * the keys the routing test checks on the Intents the grid starts.
     */
    private static Intent listIntent(Class<?> screen, NewColumn column) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("thisAttID", column.columnID + "");
        intent.putExtra("columnName", column.columnName);
        intent.putExtra("column", column);
        return intent;
    }

    /**
     * Depth-first walk that collects the text of every shown view with the given id, in child
     * order. A matching view is not searched further and must be a TextView. A matching view that
     * is hidden contributes nothing.
     */
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void serviceTabShowsItsColumnsAndOpensEachByKind() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity a = controller.get();
        final ViewGroup tabs = (ViewGroup) a.findViewById(R.id.ll_home_bottom_navigation_bottom);
        TestServer.waitFor(() -> tabs.getChildCount() > 0);
        int index = 0;
        // Scans the bottom tabs for the one titled 服务. If no tab has that title, getChildAt
        // returns null past the end and the loop throws instead of spinning.
        while (!"服务".equals(((TextView) tabs.getChildAt(index).findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString())) {
            index++;
        }
        // The click goes to the item's inner ll_navigation_bottom_item_news view, not to the item
        // root.
        tabs.getChildAt(index).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.ww_home_service);
        TestServer.waitFor(() -> grid.getChildCount() > 0);

        List<String> expected = new ArrayList<>();
        for (NewColumn c : serviceColumns) {
            // Only columns with isHide == 0 are expected in the grid, in server order.
            if (c.isHide == 0) {
                expected.add(c.columnName);
            }
        }
        // List equality also checks order, so the grid must keep the server's column order.
        assertEquals(expected, texts(grid, R.id.home_service_griditem_title));

        // a column with sub-columns opens the pager list, a link column the web page, a plain news
        // column the list
        for (int i = 0; i < expected.size(); i++) {
            NewColumn c = column(expected.get(i));
            // Child i is taken as the i-th expected column. The texts() equality above already
            // showed that every cell is a laid-out child in that order.
            grid.getChildAt(i).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Link style is checked first, so a 外链 column opens the web screen even if it has
            // sub-columns. Otherwise a hasSubColumn of 1 or more opens the pager list, and 0 opens
            // the plain news list.
            Class<?> screen = "外链".equals(c.columnStyle) ? HomeServiceWebViewActivity.class
                    : c.hasSubColumn > 0 ? HomeServiceViewPagerNewsListActivity.class : HomeServiceNewsListActivity.class;
            // The column name is the assertion message, so a failure names the column that was
            // routed wrongly.
            assertEquals(c.columnName, screen.getName(), next.getComponent().getClassName());
            assertEquals(c.columnName, next.getStringExtra("columnName"));
            // The web screen is given the column's linkUrl as "url"; the list screens are given
            // the id as thisAttID.
            if (screen == HomeServiceWebViewActivity.class) {
                assertEquals(c.linkUrl, next.getStringExtra("url"));
            } else {
                assertEquals(c.columnID + "", next.getStringExtra("thisAttID"));
            }
        }
        // Runs the activity through its whole lifecycle so nothing it registered outlives the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void pagerListShowsATabPerSubColumn() throws Exception {
        // 办事指南 is expected to have sub-columns, since it is opened in the pager screen.
        NewColumn guide = column("办事指南");
        ActivityController<HomeServiceViewPagerNewsListActivity> controller = Robolectric.buildActivity(
                HomeServiceViewPagerNewsListActivity.class, listIntent(HomeServiceViewPagerNewsListActivity.class, guide)).setup();
        HomeServiceViewPagerNewsListActivity activity = controller.get();
        assertEquals("办事指南", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        List<String> subColumns = new ArrayList<>();
        for (NewColumn c : ColumnsResponse.objectFromData(HttpClient.getInstance().get(ColumnService.getColumnsUrl("" + guide.columnID))).columns) {
            subColumns.add(c.columnName);
        }
        final ViewGroup strip = (ViewGroup) activity.findViewById(R.id.mainview_column);
        // The strip's first child holds one view per tab. The wait requires that row to exist and
        // to have children, because it is filled after the sub-columns load.
        TestServer.waitFor(() -> strip.getChildCount() > 0 && ((ViewGroup) strip.getChildAt(0)).getChildCount() > 0);
        List<String> tabs = new ArrayList<>();
        ViewGroup tabRow = (ViewGroup) strip.getChildAt(0);
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            // Each tab view is read as a TextView, in strip order, and must match the server's
            // sub-column names.
            tabs.add(((TextView) tabRow.getChildAt(i)).getText().toString());
        }
        assertEquals(subColumns, tabs);
        controller.pause().stop().destroy(); // its list pages leave EventBus
    }

    @Test
    public void newsListShowsTheColumnsArticles() throws Exception {
        NewColumn info = column("便民信息");
        HomeServiceNewsListActivity activity = Robolectric.buildActivity(HomeServiceNewsListActivity.class,
                listIntent(HomeServiceNewsListActivity.class, info)).setup().get();
        assertEquals("便民信息", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.lv_home_service_newlist);
        List<String> titles = new ArrayList<>();
        // Expected titles come from the same getArticles?cid= request under app_global_address,
        // read from the "list" array.
        for (JsonElement e : JsonParser.parseString(HttpClient.getInstance().get(
                activity.getString(R.string.app_global_address) + "getArticles?cid=" + info.columnID)).getAsJsonObject().getAsJsonArray("list")) {
            titles.add(e.getAsJsonObject().get("title").getAsString());
        }
        TestServer.waitFor(() -> !texts(list, R.id.tv_news_item_title).isEmpty());
        assertEquals(titles, texts(list, R.id.tv_news_item_title));

        // a pull-to-refresh replaces the rows instead of adding them again
        activity.onRefresh();
        // onRefresh sets the refreshing flag before any answer comes back.
        assertTrue(activity.refreshing);
        // The wait ends only after a fixed second of wall-clock time, which gives the refresh's
        // answer time to arrive. The rows must then still equal the titles once, not twice.
        long answered = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(titles, texts(list, R.id.tv_news_item_title));
    }
}
