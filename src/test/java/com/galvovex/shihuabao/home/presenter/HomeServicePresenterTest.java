/*
 * Tests the three presenters of the service tab by handing each the same recording Screen, which
 * implements all three view interfaces. Each load reaches the test server asynchronously, so a
 * test waits on the field the last callback sets and then checks what was recorded. Because one
 * Screen is shared within a test, later callbacks overwrite fields left by earlier ones, and waits
 * must target values the newest call produces.
 */
package com.galvovex.shihuabao.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.home.view.HomeServiceNewsListView;
import com.galvovex.shihuabao.home.view.HomeServiceView;
import com.galvovex.shihuabao.home.view.HomeServiceViewPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** The service tab's presenters against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicePresenterTest {

    /** Records what the presenters hand to their views. */
    static class Screen implements HomeServiceView, HomeServiceNewsListView, HomeServiceViewPagerView {
        /**
         * Name of the last view-state callback; empty until one runs.
         */
        String state = "";
        NewColumn parent;
        ArrayList<NewColumn> columns;
        ArrayList<HashMap<String, String>> news;
        boolean hasMore;
        /**
         * Stays -1 until isHashNextPager runs, so tests can wait for a particular next page.
         */
        int nextPage = -1;

        public void showLoading() { state = "loading"; }
        public void hideLoading() { state = "shown"; }
        public void showNetError() { state = "netError"; }
        public void showError(String msg) { state = "error"; }
        public void applyColumnLayout(NewColumn column) { parent = column; }
        public void showColumns(ArrayList<NewColumn> list) { columns = list; }
        public void isHashNextPager(boolean more, int next) { hasMore = more; nextPage = next; }
        public void getServiceNewListData(ArrayList<HashMap<String, String>> list) { news = list; }
        /**
         * Writes the same fields as the grid callbacks, so either kind of presenter is checked
         * through parent and columns.
         */
        public void getServiceViewPagerColumns(NewColumn p, ArrayList<NewColumn> list) { parent = p; columns = list; }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void serviceGridGetsParentLayoutAndAllSubColumns() {
        new HomeServicePresenter(screen).loadColumns(4);
        TestServer.waitFor(() -> screen.columns != null);
        // The parent column's keyword carries its grid layout as JSON; here it asks for three
        // columns.
        assertEquals("{\"showCols\":3}", screen.parent.keyword);
        // hidden columns are the view's to drop; 办事指南 carries its sub-column count
        assertEquals(4, screen.columns.size());
        assertEquals(2, screen.columns.get(0).hasSubColumn);
    }

    @Test
    public void detachedViewGetsNothing() throws Exception {
        HomeServicePresenter presenter = new HomeServicePresenter(screen);
        presenter.loadColumns(4);
        presenter.detachView();
        // A callback arriving after detachView would set columns or change state; the sleep gives
        // the request time to finish, so such a callback would show in the asserts.
        Thread.sleep(300);
        TestServer.waitFor(() -> true);
        assertNull(screen.columns);
        // Only showLoading, which ran before detaching, reached the view.
        assertEquals("loading", screen.state);
    }

    @Test
    public void newsPagesContinueAfterTheLastArticleAndRestartAtPageZero() {
        HomeServiceNewsListPresenter presenter = new HomeServiceNewsListPresenter(screen);
        presenter.loadNewsList(11, 0, 0);
        // news is replaced on every page, so the wait is on nextPage, which ends up one past the
        // requested page (1 after page 0, 2 after page 1).
        TestServer.waitFor(() -> screen.nextPage == 1);
        assertEquals(20, screen.news.size());
        assertTrue(screen.hasMore);
        String first = screen.news.get(0).get("fileID");

        presenter.loadNewsList(11, 1, 20);
        TestServer.waitFor(() -> screen.nextPage == 2);
        // Page 1, requested with 20 after the 20 articles of page 0, holds the last 5 of 25
        // articles and reports no more pages.
        assertEquals(5, screen.news.size());
        assertFalse(screen.hasMore);

        presenter.loadNewsList(11, 0, 0);
        TestServer.waitFor(() -> screen.nextPage == 1);
        // Asking for page 0 again yields the same first article, so loading a later page leaves no
        // offset behind.
        assertEquals(first, screen.news.get(0).get("fileID"));
    }

    @Test
    public void pagerGetsSubColumnsAndUnknownColumnIsNetError() {
        // The column ID goes in as a string; column 41 is the parent whose two sub-columns the
        // pager gets.
        new HomeServiceViewPagerPresenter(RuntimeEnvironment.getApplication(), "41", screen).loadColumns();
        TestServer.waitFor(() -> screen.columns != null);
        assertEquals("办事指南", screen.parent.columnName);
        assertEquals(2, screen.columns.size());

        // An unknown column ID ends in the network-error state rather than in showError.
        new HomeServiceViewPagerPresenter(RuntimeEnvironment.getApplication(), "999", screen).loadColumns();
        TestServer.waitFor(() -> "netError".equals(screen.state));
    }
}
