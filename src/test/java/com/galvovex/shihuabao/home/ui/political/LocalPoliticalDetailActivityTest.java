/*
 * Robolectric tests of LocalPoliticalDetailActivity. Each test starts the screen with a column id
 * and name in its Intent and waits until the loading view is gone and the article list has rows.
 * It then checks the title, the article titles read back from the list's adapter, and whether the
 * sub-column grid is shown. It also checks which screen and extras a tapped grid cell or article
 * row starts. The test server answers the activity's column and article requests.
 */
package com.galvovex.shihuabao.home.ui.political;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.widget.ListViewOfNews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** LocalPoliticalDetailActivity and the HomePoliticalFragment it hosts (the 政情 page). */
@RunWith(RobolectricTestRunner.class)
public class LocalPoliticalDetailActivityTest {

    @Before
    public void setUp() {
        // Started before each test so the requests the activity makes during setup() get an
        // answer.
        TestServer.start();
    }

    private LocalPoliticalDetailActivity open(int id, String name) {
        Intent intent = new Intent().putExtra("localColumnId", id).putExtra("localColumnName", name);
        final LocalPoliticalDetailActivity activity =
                Robolectric.buildActivity(LocalPoliticalDetailActivity.class, intent).setup().get();
        // Both conditions must hold, so a column that has no articles would never satisfy this
        // wait; open() only suits columns with at least one article.
        TestServer.waitFor(() -> activity.findViewById(R.id.pro_home_political).getVisibility() == View.GONE
                && titles(activity).size() > 0);
        return activity;
    }

    /**
     * ListViewOfNews may return its adapter wrapped in a HeaderViewListAdapter, so the data
     * adapter is unwrapped first. Each item is read as a Map and its "title" value is collected in
     * row order.
     */
    static List<String> titles(LocalPoliticalDetailActivity activity) {
        ListAdapter adapter = ((ListViewOfNews) activity.findViewById(R.id.lv_home_political)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> titles = new ArrayList<String>();
        // A list whose adapter is not set yet gives an empty list, which keeps the wait in open()
        // false until the data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add((String) ((Map<?, ?>) adapter.getItem(i)).get("title"));
        }
        return titles;
    }

    @Test
    public void leafColumnShowsItsArticlesAndNoGrid() {
        LocalPoliticalDetailActivity activity = open(831, "东城区");
        assertEquals("东城区", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        // Exactly one article is expected for this column, and 65 checks that its grid stays
        // hidden.
        assertEquals(1, titles(activity).size());
        assertEquals("东城区推进老旧小区改造", titles(activity).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.gv_home_political).getVisibility());
    }

    @Test
    public void politicalPageListsVisibleSubColumnsAndRoutesBySubColumnCount() {
        final LocalPoliticalDetailActivity activity = open(8, "政情");
        final GridView grid = activity.findViewById(R.id.gv_home_political);
        // The grid is filled by a separate answer, so open()'s wait does not cover it.
        TestServer.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        // 政务公开, 部门动态, 区县政情; the hidden 停用政情 is left out
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("区县政情", grid.getAdapter().getItem(2));
        assertEquals("市政府常务会议部署夏季安全生产", titles(activity).get(0));

        // Per the test name, routing follows each sub-column's count. The third cell (position 2)
        // starts LocalPoliticalActivity with localPoliticalID 83, while the first cell starts
        // another LocalPoliticalDetailActivity with localColumnId 81.
        grid.performItemClick(null, 2, 2);
        // getNextStartedActivity consumes the recorded Intent, so the check after the second click
        // sees only that click's Intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPoliticalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(83, next.getIntExtra("localPoliticalID", 0));

        grid.performItemClick(null, 0, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPoliticalDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(81, next.getIntExtra("localColumnId", 0));
    }

    @Test
    public void anArticleRowOpensItsArticle() {
        LocalPoliticalDetailActivity activity = open(831, "东城区");
        ListViewOfNews list = activity.findViewById(R.id.lv_home_political);
        // ListView positions count header views first, so getHeaderViewsCount() is the position of
        // the first article row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra("news_id", 0));
    }
}
