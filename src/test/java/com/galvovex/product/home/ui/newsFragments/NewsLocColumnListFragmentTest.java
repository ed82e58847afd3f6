/*
 * Puts NewsLocColumnListFragment and TabViewPagerFargment each into an empty FragmentActivity with
 * their column arguments and checks them against the test server's articles. The list fragment
 * shows the column's articles, keeps them after a refresh and offers no further page. The tab
 * fragment makes one tab per passed column and fills the first page's list, and its back button
 * finishes the activity.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvovex.product.Clicks;
import com.galvovex.product.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The plain column list and the tab page of columns, each inside a FragmentActivity (the program
 * has no screen hosting them).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsLocColumnListFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A column of the other version: its style is a number code (101: article list). */
    static Column column(int id, String name) {
        // Only the id, name and style are set here; every other field is whatever
        // ColumnConverter.toColumn fills in.
        NewColumn c = new NewColumn();
        c.columnID = id;
        c.columnName = name;
        c.columnStyle = "101";
        return ColumnConverter.toColumn(c);
    }

    static FragmentActivity host(Fragment fragment, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Arguments are set before the add, since a fragment reads them while it is created and
        // setArguments is refused once the fragment is active.
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static String title(ListView list, int row) {
        ListAdapter adapter = list.getAdapter();
        // Skips the header rows and reads the title key of that article's data map, so row 0 is
        // the first article.
        return (String) ((HashMap<?, ?>) adapter.getItem(list.getHeaderViewsCount() + row)).get("title");
    }

    @Test
    public void listsTheColumnArticlesAndRefreshesThem() {
        Bundle args = new Bundle();
        args.putSerializable("column", column(96, "本地"));
        final NewsLocColumnListFragment fragment = new NewsLocColumnListFragment();
        host(fragment, args);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.newslist_fragment);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("本地：滨海新区新开两条公交线", title(list, 0));
        assertEquals("本地：周末菜价小幅回落", title(list, 1));

        // onRefresh is called directly, and the test then waits on the fragment's refreshing flag
        // to drop.
        fragment.onRefresh();
        TestServer.waitFor(() -> !fragment.refreshing);
        // After the refresh the list still starts with the same first article.
        assertEquals("本地：滨海新区新开两条公交线", title(list, 0));
        // the last page was not full: no further page is offered
        assertFalse(fragment.footerShown);
    }

    @Test
    public void theTabPageShowsOneTabPerColumnAndItsBackButtonClosesTheScreen() {
        ArrayList<Column> columns = new ArrayList<Column>();
        columns.add(column(951, "活动报道"));
        columns.add(column(952, "现场图集"));
        Bundle args = new Bundle();
        args.putSerializable("columns", columns);
        TabViewPagerFargment fragment = new TabViewPagerFargment();
        FragmentActivity activity = host(fragment, args);

        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        // Tab titles follow the order of the passed columns list.
        assertEquals("现场图集", tabs.getTabAt(1).getText().toString());
        final ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
        // Pages are built after the pager is laid out, so the first page is awaited before its
        // list is read.
        TestServer.waitFor(() -> pager.getChildCount() > 0);
        final ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.newslist_fragment);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("开放日首日迎来三百名市民", title(list, 0));

        Clicks.click(fragment.getView().findViewById(R.id.back_bt));
        // isFinishing is checked rather than isDestroyed, since finish only marks the activity
        // until its lifecycle moves on.
        assertTrue(activity.isFinishing());
    }
}
