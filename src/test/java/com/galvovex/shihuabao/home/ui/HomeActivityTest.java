/*
 * Tests the home screen started as the launcher starts it, checking its bottom tabs, column pages,
 * column-editing panel and the pages opened from lists against the server's column data. setUp
 * starts the test server and clears the cached column choices, so each test begins from the
 * server's own selection. tearDown restores the server routes and ends the activity's lifecycle.
 * Columns arrive asynchronously, so tests wait for the tab bar to fill before acting. Expected
 * tabs come from homeColumns, which filters the server's columns to top-level, unhidden ones.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.digital.epaper.ui.EpaperFragment;
import com.galvovex.shihuabao.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shihuabao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shihuabao.home.ui.service.HomeServiceFragment;
import com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shihuabao.view.DragGridView;
import com.galvovex.shihuabao.welcome.beans.ConfigResponse;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.routes.ServerRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Kept so tearDown can re-register routes that a test replaced.
     */
    private NewsServer server;
    /**
     * Held so tearDown can take the activity through pause, stop and destroy; it stays null if a
     * test fails before starting one.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Both cache keys are cleared because the editing tests write to them, and a saved choice
        // would change the pager that later tests count.
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("cache_selected_columns_1");
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("cache_unselected_columns_1");
    }

    @After
    public void tearDown() {
        // Re-registers the routes, since failedColumnLoadShowsErrorLayoutAndRetryLoadsAgain
        // replaces getColumns.
        ServerRoutes.register(server);
        if (controller != null) {
            controller.pause().stop().destroy(); // leaves EventBus
        }
    }

    /** The launcher activity of the manifest, started as the system starts it. */
    private HomeActivity startLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher entry is HomeActivity before the activity is built from
        // that same intent.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        return controller.get();
    }

    private HomeActivity startLoaded() {
        final HomeActivity a = startLauncher();
        // Tabs are added only after the column reply arrives, so an empty bar means the load has
        // not finished yet.
        TestServer.waitFor(() -> a.llHomeBottomNavigationBottom.getChildCount() > 0);
        return a;
    }

    /** The visible home columns of the server's data, in order. */
    private List<JsonObject> homeColumns() throws Exception {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : ServerRoutes.allColumns(server)) {
            JsonObject c = e.getAsJsonObject();
            // Top-level columns have parentID 0; a column with isHide 1 is skipped, while one
            // without isHide counts as visible.
            if (c.get("parentID").getAsInt() == 0 && !(c.has("isHide") && c.get("isHide").getAsInt() == 1)) {
                result.add(c);
            }
        }
        return result;
    }

    private static String tabTitle(HomeActivity a, int i) {
        // Reads the title text of the i-th bottom tab.
        return ((TextView) a.llHomeBottomNavigationBottom.getChildAt(i)
                .findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString();
    }

    @Test
    public void launcherShowsABottomTabPerVisibleHomeColumnAndOpensTheFirst() throws Exception {
        HomeActivity a = startLoaded();
        List<JsonObject> columns = homeColumns();
        assertEquals(columns.size(), a.llHomeBottomNavigationBottom.getChildCount());
        for (int i = 0; i < columns.size(); i++) {
            assertEquals(columns.get(i).get("columnName").getAsString(), tabTitle(a, i));
        }
        assertTrue(a.llHomeBottomNavigationBottom.getChildAt(0).isSelected());
        assertFalse(a.llHomeBottomNavigationBottom.getChildAt(1).isSelected());
        // the first (news) column: its pager under the header toolbar with the tab strip, search
        // and column editing instead of a title
        Fragment first = a.getSupportFragmentManager().findFragmentByTag(columns.get(0).get("columnID").getAsString());
        assertTrue(first instanceof NewsViewPagerFragment && first.isVisible());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_news_nice_tab_contaner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_home_title).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_news_home_search).getVisibility());
        assertEquals(View.GONE, a.layoutError.getVisibility());
    }

    @Test
    public void aLaunchAdOfAnotherTypeStillLoadsTheHome() {
        // With activity checks on, starting an activity the manifest does not declare throws, so
        // an ad leading to an undeclared screen fails the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("isHasAdArticalContent", true).putExtra("AdArticalContent", new Gson()
                        .fromJson("{\"advID\":7,\"type\":1,\"title\":\"开屏广告\"}", ConfigResponse.AdvEntity.class));
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        final HomeActivity a = controller.get();
        TestServer.waitFor(() -> a.llHomeBottomNavigationBottom.getChildCount() > 0);
        assertTrue(a.llHomeBottomNavigationBottom.getChildAt(0).isSelected());
    }

    @Test
    public void eachColumnStyleOpensItsPage() throws Exception {
        // Maps each columnStyle to the fragment class its page must use; both news styles use the
        // pager.
        Map<String, Class<?>> pages = new HashMap<>();
        pages.put("新闻", NewsViewPagerFragment.class);
        pages.put("新闻icon", NewsViewPagerFragment.class);
        pages.put("读报", EpaperFragment.class);
        pages.put("服务", HomeServiceFragment.class);
        pages.put("外链", HomeWebViewFragment.class);
        pages.put("报料", HomeBaoliaoFragment.class);
        pages.put("直播", NewsColumnListFragment.class);
        pages.put("政情", HomePoliticalFragment.class);
        pages.put("积分商城", HomeScoreMallFragment.class);
        HomeActivity a = startLoaded();
        List<JsonObject> columns = homeColumns();
        // Walking from the last tab to the first means every click lands on a tab other than the
        // selected one, which starts as tab 0.
        for (int i = columns.size() - 1; i >= 0; i--) {
            JsonObject column = columns.get(i);
            String style = column.get("columnStyle").getAsString();
            // The click is sent to the tab item's inner layout.
            a.llHomeBottomNavigationBottom.getChildAt(i).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
            Fragment page = a.getSupportFragmentManager().findFragmentByTag(column.get("columnID").getAsString());
            // The style is passed as the assert message, so a failure names the column style that
            // opened the wrong page.
            assertEquals(style, pages.get(style), page.getClass());
            assertTrue(style, page.isVisible());
            assertTrue(a.llHomeBottomNavigationBottom.getChildAt(i).isSelected());
            // the e-paper is shown full screen; the other pages without tab strip carry the
            // column's name as the title
            assertEquals(style, "读报".equals(style) ? View.GONE : View.VISIBLE,
                    a.layout_toolbar_container.getVisibility());
            // News pages show the tab strip in place of the title, so the title is checked only
            // for other styles.
            if (!style.startsWith("新闻")) {
                assertEquals(column.get("columnName").getAsString(), a.tvTitle.getText().toString());
            }
            // only the points mall shows the points icons
            assertEquals(style, "积分商城".equals(style) ? View.VISIBLE : View.GONE,
                    a.findViewById(R.id.img_score_rank).getVisibility());
        }
        // The second home column's page is built with isShowIcon "1" in its arguments.
        assertEquals("1", a.getSupportFragmentManager().findFragmentByTag(columns.get(1).get("columnID").getAsString())
                .getArguments().getString("isShowIcon"));
    }

    @Test
    public void failedColumnLoadShowsErrorLayoutAndRetryLoadsAgain() {
        // Every column request now fails with 500, so the first load must end on the error layout.
        server.route("api/getColumns", r -> {
            throw new NewsServer.HttpError(500, "down");
        });
        final HomeActivity a = startLauncher();
        TestServer.waitFor(() -> a.layoutError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.layoutContainer.getVisibility());
        assertEquals(View.GONE, a.contentInitProgressbar.getVisibility());
        // No tabs are added when the load fails.
        assertEquals(0, a.llHomeBottomNavigationBottom.getChildCount());

        // Routes are restored before the retry so that the second load succeeds.
        ServerRoutes.register(server);
        // Tapping the error layout starts the column load again.
        a.layoutError.performClick();
        TestServer.waitFor(() -> a.llHomeBottomNavigationBottom.getChildCount() > 0);
        assertEquals(View.GONE, a.layoutError.getVisibility());
        assertEquals(View.VISIBLE, a.layoutContainer.getVisibility());
    }

    @Test
    public void columnEditGridsAddAColumnAndKeepThePagerInStep() {
        final HomeActivity a = startLoaded();
        final NewsViewPagerFragment pager = a.getCurrentNewsViewPagerFragment();
        // Waits for the pager's first page, so its adapter count is final before it is recorded.
        TestServer.waitFor(() -> pager.getCurrentFragment() != null);
        final ViewPager vp = (ViewPager) pager.getView().findViewById(R.id.vp_news);
        int pages = vp.getAdapter().getCount();

        // Opens the column-editing panel, which hides the bottom tab bar while it is shown.
        a.findViewById(R.id.img_news_subcribe_nice_tab).performClick();
        assertEquals(View.VISIBLE, a.popViewSubScribe.getVisibility());
        assertEquals(View.GONE, a.llHomeBottomNavigationBottom.getVisibility());
        // The selected grid holds one item per pager page.
        assertEquals(pages, a.aboveAdapter.getCount());
        // the server's hidden sub-column is offered below; tapping it moves it up
        assertEquals(1, a.underColumnAdapter.getCount());
        // Taps position 0 of the unselected grid; a null view is enough for the grid's click
        // listener here.
        a.customGridviewUnder.performItemClick(null, 0, 0);
        assertEquals(pages + 1, a.aboveAdapter.getCount());
        assertEquals(0, a.underColumnAdapter.getCount());
        // The new selection is saved under the same cache key that setUp clears.
        assertTrue(CacheManager.get(a).getAsString("cache_selected_columns_1").contains("评论"));

        // back closes the panel and rebuilds the pager with the added page
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.popViewSubScribe.getVisibility());
        assertEquals(View.VISIBLE, a.llHomeBottomNavigationBottom.getVisibility());
        // The same ViewPager instance now has an adapter with one more page.
        assertEquals(pages + 1, vp.getAdapter().getCount());

        // tapping a selected column closes the panel on that page
        a.findViewById(R.id.img_news_subcribe_nice_tab).performClick();
        // Tapping position 2 of the selected grid closes the panel and moves the pager to page 2.
        a.customGridviewAbove.performItemClick(null, 2, 2);
        assertEquals(View.GONE, a.popViewSubScribe.getVisibility());
        assertEquals(2, vp.getCurrentItem());
    }

    @Test
    public void longPressMarksTheSelectedColumnsAndAMarkMovesOneBackDown() {
        final HomeActivity a = startLoaded();
        final NewsViewPagerFragment pager = a.getCurrentNewsViewPagerFragment();
        TestServer.waitFor(() -> pager.getCurrentFragment() != null);
        final ViewPager vp = (ViewPager) pager.getView().findViewById(R.id.vp_news);
        int pages = vp.getAdapter().getCount();
        a.findViewById(R.id.img_news_subcribe_nice_tab).performClick();
        // Lets the panel lay out its grid, so getChildAt returns item views below.
        shadowOf(Looper.getMainLooper()).idle();

        // a long press and release on 石化 enters edit mode: the marks and 完成 show
        DragGridView grid = a.customGridviewAbove;
        View item = grid.getChildAt(1);
        // The long-press listener is called directly and then released with an ACTION_UP just
        // inside the item; the two together enter edit mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, item, 1, 1);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, item.getLeft() + 1, item.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.tvColumnComplete.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.tv_column_grid_remove).getVisibility());

        // its mark moves it down to the unselected grid, and the choice is kept
        grid.getChildAt(1).performClick();
        assertEquals(pages - 1, a.aboveAdapter.getCount());
        // The unselected grid now holds the hidden column and 石化.
        assertEquals(2, a.underColumnAdapter.getCount());
        assertTrue(CacheManager.get(a).getAsString("cache_unselected_columns_1").contains("石化"));
        a.tvColumnComplete.performClick();
        assertEquals(View.INVISIBLE, a.tvColumnComplete.getVisibility());
        // isEditMode is static, so it would carry into later tests if 完成 left it set.
        assertFalse(AboveColumnAdapter.isEditMode);

        // closing the panel rebuilds the pager and its tab strip without it
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(pages - 1, vp.getAdapter().getCount());
        // The page title at index 1 is no longer 石化 once the pager is rebuilt.
        assertFalse(vp.getAdapter().getPageTitle(1).toString().equals("石化"));
    }

    @Test
    public void subColumnRowOpensTheTappedColumnsList() {
        final HomeActivity a = startLoaded();
        final NewsViewPagerFragment pager = a.getCurrentNewsViewPagerFragment();
        // Waits until the current pager page is a column list with its adapter set.
        TestServer.waitFor(() -> pager.getCurrentFragment() instanceof NewsColumnListFragment
                && ((NewsColumnListFragment) pager.getCurrentFragment()).adapter != null);
        NewsColumnListFragment page = (NewsColumnListFragment) pager.getCurrentFragment();
        int row = 0;
        // Scans for the first row of view type 16, whose view holds the ll_gallery sub-column
        // pager used below.
        while (page.adapter.getItemViewType(row) != 16) {
            row++;
        }
        // The row view is built with the list view as parent, outside any real scrolling.
        LinearLayout gallery = (LinearLayout) page.adapter.getView(row, null, (ViewGroup) page.rootView
                .findViewById(R.id.newslist_fragment)).findViewById(R.id.ll_gallery);
        ViewPager subColumns = (ViewPager) gallery.getChildAt(0);
        // instantiateItem builds the pager's first grid page directly, without a layout pass.
        GridView grid = (GridView) subColumns.getAdapter().instantiateItem(subColumns, 0);
        assertEquals("石化", ((NewColumn) grid.getAdapter().getItem(1)).columnName);
        grid.performItemClick(null, 1, 1);

        // Robolectric records the started intent instead of opening it, so the list activity is
        // built from that intent by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), next.getComponent().getClassName());
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, next).setup().get();
        final NewsColumnListFragment fragment = (NewsColumnListFragment)
                list.getSupportFragmentManager().findFragmentById(R.id.layout_newslist_content);
        TestServer.waitFor(() -> fragment.adapter != null);
        // The opened list shows the tapped column's articles, first of all the one titled
        // 炼化一体化项目投产.
        assertEquals("炼化一体化项目投产", fragment.newsDataList.get(0).get("title"));
    }

    @Test
    public void liveTabListsTheLiveColumnsRowsAndARowOpensItsLive() throws Exception {
        HomeActivity a = startLoaded();
        List<JsonObject> columns = homeColumns();
        int tab = 0;
        // Finds the index of the tab whose column style is 直播.
        while (!"直播".equals(columns.get(tab).get("columnStyle").getAsString())) {
            tab++;
        }
        a.llHomeBottomNavigationBottom.getChildAt(tab).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        final NewsColumnListFragment page = (NewsColumnListFragment) a.getSupportFragmentManager()
                .findFragmentByTag(columns.get(tab).get("columnID").getAsString());
        TestServer.waitFor(() -> page.adapter != null);
        assertEquals(View.GONE, page.rootView.findViewById(R.id.layout_error).getVisibility());
        assertEquals("园区安全巡检视频直播", page.newsDataList.get(0).get("title"));
        // Tapping row 0's view must open that live item's detail screen.
        page.adapter.getView(0, null, (ViewGroup) page.rootView.findViewById(R.id.newslist_fragment)).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LivingListItemDetailActivity.class.getName(), next.getComponent().getClassName());
        LivingListItemDetailActivity live = Robolectric.buildActivity(LivingListItemDetailActivity.class, next).setup().get();
        final ListView messages = live.findViewById(R.id.lv_living_messages);
        // The live screen loads its messages asynchronously; the wait ends once two are listed.
        TestServer.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
    }
}
