package com.galvovex.shihuabao.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ColumnHolder;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest {

    private JsonObject latestIssue;

    @Before
    public void setUp() throws Exception {
        NewsServer server = TestServer.start();
        // the newest issue of the first paper
        for (JsonElement e : server.data().load("epaper-papers.json").getAsJsonObject().getAsJsonArray("issues")) {
            JsonObject issue = e.getAsJsonObject();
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
            return dates.toString().contains(latestIssue.get("date").getAsString());
        });
        return f;
    }

    private static void collect(View v, int id, List<String> out) {
        for (View found : views(v, id)) {
            out.add(((TextView) found).getText().toString());
        }
    }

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

    @Test
    public void readingTabShowsTheLatestIssuePageByPageAndAsAList() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity a = controller.get();
        TestServer.waitFor(() -> a.findViewById(R.id.ll_home_bottom_navigation_bottom).isShown());
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.ll_home_bottom_navigation_bottom);
        int index = 0;
        while (!"读报".equals(ColumnHolder.getInstance().columns.get(index).columnStyle)) {
            index++;
        }
        NewColumn column = ColumnHolder.getInstance().columns.get(index);
        tabs.getChildAt(index).findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        final EpaperFragment f = waitLoaded((EpaperFragment) a.getSupportFragmentManager().findFragmentByTag("" + column.columnID));

        // the layout tab: one page image per page of the issue (built 300 ms after the answer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> {
            for (View pager : views(f.getView(), R.id.viewPager_epaperlayout2)) {
                if (((ViewPager) pager).getAdapter() != null) {
                    return ((ViewPager) pager).getAdapter().getCount() == latestIssue.getAsJsonArray("pages").size();
                }
            }
            return false;
        });

        // the list tab: the issue's pages with their articles
        f.getView().findViewById(R.id.l3).performClick();
        final List<String> names = new ArrayList<>();
        TestServer.waitFor(() -> {
            names.clear();
            collect(f.getView(), R.id.fragment2_columnitem_TV, names);
            return !names.isEmpty();
        });
        List<String> expected = new ArrayList<>();
        for (JsonElement page : latestIssue.getAsJsonArray("pages")) {
            expected.add(page.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(expected, names);
        controller.pause().stop().destroy();
    }

    @Test
    public void drawersEpaperScreenClosesWithItsBackButton() {
        EpapaerActivity activity = Robolectric.buildActivity(EpapaerActivity.class,
                new Intent().putExtra("isHomeLeft", true)).setup().get();
        EpaperFragment f = waitLoaded((EpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_epager_content));
        f.getView().findViewById(R.id.home_slideleft).performClick();
        assertTrue(activity.isFinishing());
    }
}
