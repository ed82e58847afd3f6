/*
 * Drives the home screen's 读报 tab, and the stand-alone e-paper screen, against the stub server.
 * setUp picks the newest issue of paper 1 from the server's epaper-papers.json, and waitLoaded
 * waits until that date shows in a main_date view. views and collect search the view tree by id.
 * tapOutline scans MapAreaView pages for an article's outline, taps it, and takes the home
 * activity held in controller back to resumed. One test picks a past issue in
 * HistoryEpaperActivity, feeds its result back to the home activity, and compares both tabs with
 * that issue.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ColumnHolder;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.shihuabao.digital.epaper.ui.view.MapAreaView;
import com.galvovex.shihuabao.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.shihuabao.home.ui.HomeActivity;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest {

    private JsonObject latestIssue;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        NewsServer server = TestServer.start();
        // the newest issue of the first paper
        for (JsonElement e : server.data().load("epaper-papers.json").getAsJsonObject().getAsJsonArray("issues")) {
            JsonObject issue = e.getAsJsonObject();
            // Dates are compared as strings, which orders them correctly for equal-length digit
            // strings such as "20240520" > "20240519".
            if (issue.get("paperId").getAsInt() == 1 && (latestIssue == null
                    || issue.get("date").getAsString().compareTo(latestIssue.get("date").getAsString()) > 0)) {
                latestIssue = issue;
            }
        }
    }

    private EpaperFragment waitLoaded(final EpaperFragment f) {
        // the issue's date heads the page shown
        TestServer.waitFor(() -> {
            List<String> dates = new ArrayList<>();
            collect(f.getView(), R.id.main_date, dates);
            // Several views can carry main_date, so all their texts are joined and searched for
            // the date.
            return dates.toString().contains(latestIssue.get("date").getAsString());
        });
        return f;
    }

    private static void collect(View v, int id, List<String> out) {
        for (View found : views(v, id)) {
            out.add(((TextView) found).getText().toString());
        }
    }

    /**
     * Depth-first search. A view that matches is kept, and its children are not searched.
     */
    private static List<View> views(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Opens the home screen's 读报 tab; returns its fragment once the latest issue's pages are built. */
    private EpaperFragment openReadingTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity a = controller.get();
        TestServer.waitFor(() -> a.findViewById(R.id.ll_home_bottom_navigation_bottom).isShown());
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.ll_home_bottom_navigation_bottom);
        int index = 0;
        // Takes the index of the first column whose style is 读報 and uses the same index for the
        // bottom tab. This assumes the tabs follow ColumnHolder's column order, and the loop
        // throws if no such column exists.
        while (!"读报".equals(ColumnHolder.getInstance().columns.get(index).columnStyle)) {
            index++;
        }
        NewColumn column = ColumnHolder.getInstance().columns.get(index);
        tabs.getChildAt(index).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        // The fragment's tag is the column id as a string.
        final EpaperFragment f = waitLoaded((EpaperFragment) a.getSupportFragmentManager().findFragmentByTag("" + column.columnID));
        TestServer.waitFor(() -> layoutPager(f) != null);
        return f;
    }

    /** The layout tab's page pager once it has its pages (built 300 ms after the answer), else null. */
    private static ViewPager layoutPager(EpaperFragment f) {
        // Advancing the main looper 300 ms on each call lets the delayed page building run. That
        // is why waiting loops call this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (View pager : views(f.getView(), R.id.viewPager_epaperlayout2)) {
            if (((ViewPager) pager).getAdapter() != null) {
                return (ViewPager) pager;
            }
        }
        return null;
    }

    /** Taps the outline of article id on the layout tab's pages and comes back; returns the article that opened, or 0. */
    private int tapOutline(EpaperFragment f, int id) {
        for (int i = 0; i < layoutPager(f).getChildCount(); i++) {
            MapAreaView page = (MapAreaView) layoutPager(f).getChildAt(i);
            // Scans on an 8-pixel grid and taps the first point inside the outline.
            for (float x = 0; x < page.getWidth(); x += 8) {
                for (float y = 0; y < page.getHeight(); y += 8) {
                    EPaperPerResponse area = page.areaAt(x, y);
                    if (area != null && area.id == id) {
                        PaperLayoutFragmentTest.tap(page, x, y);
                        // Returns 0 when the tap started nothing.
                        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
                        if (opened == null) {
                            return 0;
                        }
                        // Pause, stop, restart and resume stand in for returning from the article,
                        // so the home screen is resumed before the next tap.
                        controller.pause().stop().restart().resume(); // back from the article
                        return opened.getIntExtra("news_id", 0);
                    }
                }
            }
        }
        return 0;
    }

    /** Taps the list tab; returns the page names it lists. */
    private static List<String> listTab(final EpaperFragment f) {
        // l3 is the list tab. The names are cleared on each poll so repeated collects do not pile
        // up.
        f.getView().findViewById(R.id.l3).performClick();
        final List<String> names = new ArrayList<>();
        TestServer.waitFor(() -> {
            names.clear();
            collect(f.getView(), R.id.fragment2_columnitem_TV, names);
            return !names.isEmpty();
        });
        return names;
    }

    @Test
    public void readingTabShowsTheLatestIssuePageByPageAndAsAList() {
        final EpaperFragment f = openReadingTab();
        // the layout tab: one page image per page of the issue, the first one's picture fading in
        assertEquals(latestIssue.getAsJsonArray("pages").size(), layoutPager(f).getAdapter().getCount());
        // The first page's image turns into a TransitionDrawable once its picture arrives and
        // fades in.
        TestServer.waitFor(() -> ((ImageView) layoutPager(f).getChildAt(0)).getDrawable() instanceof TransitionDrawable);

        // the list tab: the issue's pages with their articles
        List<String> expected = new ArrayList<>();
        for (JsonElement page : latestIssue.getAsJsonArray("pages")) {
            expected.add(page.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(expected, listTab(f));
        controller.pause().stop().destroy();
    }

    @Test
    public void pickedPastIssueShowsInTheLayoutAndListTabs() {
        final EpaperFragment f = openReadingTab();
        // the latest issue's outlines open their articles, page 1's and, once shown, page 2's
        assertEquals(501, tapOutline(f, 501));
        assertEquals(503, tapOutline(f, 503));
        layoutPager(f).setCurrentItem(1);
        assertEquals(504, tapOutline(f, 504));
        f.getView().findViewById(R.id.main_history_btn).performClick();
        // The history screen is started for a result. The home activity is paused and stopped as
        // if that screen covered it.
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, request).setup().get();
        final ListView dates = history.findViewById(R.id.epaper_history_list);
        TestServer.waitFor(() -> dates.getAdapter() != null);
        shadowOf(dates).performItemClick(1); // 2024年05月19日
        // Hands the history screen's result code and intent back to the home activity, as
        // returning from it would.
        shadowOf(controller.get()).receiveResult(request, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        controller.restart().resume();

        // the layout tab: the picked issue (20240519, one page), once the tab has done loading
        TestServer.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            collect(f.getView(), R.id.main_date, shown);
            return shown.toString().contains("20240519") && layoutPager(f) != null && layoutPager(f).getAdapter().getCount() == 1
                    && views(f.getView(), R.id.pro_newslist).stream().noneMatch(p -> p.getVisibility() == View.VISIBLE);
        });
        // picked while page 2 was shown, the issue's one page opens its own article
        assertEquals(511, tapOutline(f, 511));
        assertEquals(Arrays.asList("A01 要闻"), listTab(f));
        controller.pause().stop().destroy();
    }

    @Test
    public void drawersEpaperScreenClosesWithItsBackButton() {
        // isHomeLeft is set, and in this mode the home_slideleft button finishes the screen.
        EpapaerActivity activity = Robolectric.buildActivity(EpapaerActivity.class,
                new Intent().putExtra("isHomeLeft", true)).setup().get();
        EpaperFragment f = waitLoaded((EpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_epager_content));
        f.getView().findViewById(R.id.home_slideleft).performClick();
        assertTrue(activity.isFinishing());
    }
}
