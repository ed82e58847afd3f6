/*
 * Drives NewsListActivity with a column built in code, then reads its NewsColumnListFragment and
 * NewsAdapter once TestServer has answered. open and tapRow are public static so that other tests
 * can reuse them. The tests cover the view type of each row, the fallback for an unknown
 * articleType, and the carousel that takes the first topCount articles. They also cover paging
 * through onLoadMore and onRefresh going back to the first page.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.home.ui.adapter.NewsAdapter;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsColumnListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-column list (NewsListActivity hosting NewsColumnListFragment with NewsAdapter),
 * against the stand-in server's column 12 (one article of every row type) and column 11 (25
 * articles, 3 in the header carousel).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Builds a 新闻-style NewColumn with only ID, name and topCount set and passes it, converted,
     * under the "column" extra. It checks that the title bar shows the name, then waits until the
     * fragment has created its adapter so that callers can read rows at once.
     */
    public static NewsColumnListFragment open(int columnId, String name, int topCount) {
        NewColumn column = new NewColumn();
        column.columnID = columnId;
        column.columnName = name;
        column.columnStyle = "新闻";
        column.topCount = topCount;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("column", ColumnConverter.convert(column));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        final NewsColumnListFragment fragment = (NewsColumnListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.layout_newslist_content);
        TestServer.waitFor(() -> fragment.adapter != null);
        return fragment;
    }

    /** Taps the list's first row of articleType (a list without carousel) and answers the screen it starts. */
    public static Intent tapRow(NewsColumnListFragment fragment, String articleType) {
        int row = 0;
        // Precondition: a row of that type exists, or get throws once row passes the end. The data
        // index is used as the adapter position, which holds only when no carousel row comes
        // first.
        while (!articleType.equals(fragment.newsDataList.get(row).get("articleType"))) {
            row++;
        }
        // Builds the row view outside the list and clicks it, so the click handler set by getView
        // starts the screen.
        fragment.adapter.getView(row, null, (ListView) fragment.rootView.findViewById(R.id.newslist_fragment)).performClick();
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void showsTheColumnsArticlesWithARowTypePerArticleType() {
        NewsColumnListFragment fragment = open(12, "石化", 0);
        NewsAdapter adapter = fragment.adapter;
        // With topCount 0 there is no carousel, so there is one adapter row per article.
        assertEquals(12, adapter.getCount());
        // newest first: normal, three pictures, picture set, video, special, link, vote, live,
        // activity, ad, big picture, audio
        int[] types = {1, 1, 2, 3, 4, 5, 7, 6, 7, 8, 9, 1};
        // Several article types share a view type: normal, three pictures and audio are all type
        // 1, and vote and activity are both type 7.
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
        }
        ListView list = (ListView) fragment.rootView.findViewById(R.id.newslist_fragment);
        View first = adapter.getView(0, null, list);
        assertEquals("炼化一体化项目投产", ((TextView) first.findViewById(R.id.tv_news_item_title)).getText().toString());
        assertEquals("独家", ((TextView) first.findViewById(R.id.tv_news_item_tag)).getText().toString());
        // Row 1 shares type 1 with a normal row, so the same layout is used, with the three-image
        // block switched on and the normal block hidden.
        View threePictures = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, threePictures.findViewById(R.id.include_news_list_item_include_nomal_three_images).getVisibility());
        assertEquals(View.GONE, threePictures.findViewById(R.id.include_news_list_item_include_nomal).getVisibility());
        View ad = adapter.getView(9, null, list);
        assertEquals("广告：石化商城上新", ((TextView) ad.findViewById(R.id.tv_news_item_title)).getText().toString());
    }

    @Test
    public void aRowOfAnUnknownArticleTypeIsShownAsANormalRow() {
        NewsColumnListFragment fragment = open(12, "石化", 0);
        // Overwrites the loaded data in place; the adapter must still return a view, laid out as a
        // normal row with the same title.
        fragment.newsDataList.get(0).put("articleType", "42");
        View row = fragment.adapter.getView(0, null, (ListView) fragment.rootView.findViewById(R.id.newslist_fragment));
        assertNotNull("no row view for articleType 42", row);
        assertEquals("炼化一体化项目投产", ((TextView) row.findViewById(R.id.tv_news_item_title)).getText().toString());
    }

    @Test
    public void putsTheTopArticlesInTheCarouselAndLoadsMoreAtTheBottom() {
        final NewsColumnListFragment fragment = open(11, "头条", 3);
        // the carousel row, then articles 4 to 20
        assertEquals(20 - 3 + 1, fragment.adapter.getCount());
        assertEquals(0, fragment.adapter.getItemViewType(0));
        assertTrue(fragment.footerShown);

        // The second page brings the total to 25 articles, so 25 - 3 + 1 = 23 rows, and the footer
        // is hidden afterwards.
        fragment.onLoadMore();
        TestServer.waitFor(() -> fragment.newsDataList.size() == 25);
        assertEquals(25 - 3 + 1, fragment.adapter.getCount());
        assertEquals(false, fragment.footerShown);
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() {
        final NewsColumnListFragment fragment = open(11, "头条", 3);
        fragment.onLoadMore();
        TestServer.waitFor(() -> fragment.newsDataList.size() == 25);

        // Refresh replaces the list rather than appending to it: the size drops back to 20 and row
        // 0 is the first article of page one.
        fragment.onRefresh();
        TestServer.waitFor(() -> fragment.newsDataList.size() == 20);
        assertEquals("头条新闻第1条：石化产业稳步发展", fragment.newsDataList.get(0).get("title"));
    }
}
