/*
 * Opens SearchNewsActivity under Robolectric against the local TestServer and checks what the user
 * sees: result rows, the article screen a row opens, paging at the bottom, and the refusals and
 * empty states. open builds the activity from an intent with columnId 0 and an optional
 * keyWordsStr. results reads the result adapter behind the list's header wrapper. waitForResults
 * waits until that adapter holds the expected count and the progress bar is gone.
 */
package com.galvovex.shihuabao.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so the search the activity starts on setup already has a server
        // to answer it.
        TestServer.start();
    }

    private SearchNewsActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewsActivity.class);
        intent.putExtra("columnId", "0");
        // A null keyword leaves the extra out, so the activity opens with nothing to search and
        // the third test can press search on an empty field.
        if (keyword != null) {
            intent.putExtra("keyWordsStr", keyword);
        }
        return Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
    }

    private static ListAdapter results(SearchNewsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        // The list carries header and footer views, so its adapter is a HeaderViewListAdapter.
        // Unwrapping it counts only the result rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void waitForResults(final SearchNewsActivity activity, final int count) {
        // Both conditions are needed, since the count alone can already match before the request
        // ends: 0 holds before the unknown-word search answers. The hidden progress bar marks that
        // the request is done.
        TestServer.waitFor(() -> results(activity).getCount() == count
                && activity.findViewById(R.id.pb_search).getVisibility() == View.GONE);
    }

    @Test
    public void searchesTheKeywordAndOpensAResultInTheArticleScreen() {
        SearchNewsActivity activity = open("夜色");
        waitForResults(activity, 1);
        ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        View row = results(activity).getView(0, null, list);
        assertEquals("大图新闻：夜色中的装置区", ((TextView) row.findViewById(R.id.tv_search_item_title)).getText().toString());

        // Item positions include header views, so the first result sits at getHeaderViewsCount()
        // rather than at 0.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The 136 is that result's id. The 0 is only the default used when the extra is missing.
        assertEquals(136, next.getIntExtra("news_id", 0));
        assertEquals("大图新闻：夜色中的装置区", next.getStringExtra("theTitle"));
    }

    @Test
    public void loadsFurtherPagesAtTheBottomUntilTheLastOne() {
        SearchNewsActivity activity = open("头条新闻");
        // A full first page holds PAGE_SIZE rows and leaves one footer view on the list.
        waitForResults(activity, SearchNewsActivity.PAGE_SIZE);
        ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        assertEquals(1, list.getFooterViewsCount());

        // Asks for the next page as reaching the end of the list would. The keyword has 25 results
        // in all, so this page is the last and the footer is removed.
        activity.onGetBottom();
        waitForResults(activity, 25);
        assertTrue(activity.loadingMore);
        assertEquals(0, list.getFooterViewsCount());
        // Index 24 is the 25th row, the last result of the second page.
        assertEquals("头条新闻第25条：石化产业稳步发展",
                ((HashMap<?, ?>) results(activity).getItem(24)).get("title"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAnUnknownOneShowsNoResult() {
        SearchNewsActivity activity = open(null);
        // With no keyword the click must toast the empty-keyword message and must not show the
        // progress bar.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(activity.getString(R.string.search_news_empty_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_search).getVisibility());

        ((TextView) activity.findViewById(R.id.et_search_keyword)).setText("没有这个词");
        // A word with no match still runs a full search, which must end with zero rows.
        activity.findViewById(R.id.btn_search).performClick();
        waitForResults(activity, 0);
        // Once that empty search has finished, the no-result text must be shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_no_result).getVisibility());
    }
}
