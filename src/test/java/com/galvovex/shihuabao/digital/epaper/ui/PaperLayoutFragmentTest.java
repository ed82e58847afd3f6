/*
 * Hosts PaperLayoutFragment alone in a plain FragmentActivity for a given issue date, against the
 * stub server. The first test waits for the latest issue's pages and finds an article outline on
 * page 1. It taps that outline and checks the started article screen's extras. The second test
 * checks that an unknown date shows the error layout. tap is shared with EpaperFragmentTest.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.shihuabao.digital.epaper.ui.view.MapAreaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaperLayoutFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The layout fragment of issue date ("paperId:yyyyMMdd", "" for the latest) in an activity. */
    private static FragmentActivity open(String date) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaperLayoutFragment fragment = new PaperLayoutFragment();
        // Set before the fragment is added, so the date is in place when it loads.
        fragment.currentDate = date;
        // commitNow adds the fragment at once, so its views exist when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Presses and lets go of v at (x, y), then runs what the tap posted. */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no movement between them.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheIssuePagesAndOpensTheTappedArticle() {
        FragmentActivity activity = open("");
        final ViewPager pager = activity.findViewById(R.id.viewPager_epaperlayout2);
        TestServer.waitFor(() -> {
            // The pages are built 300 ms after the answer, so each poll advances the main looper
            // by that much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return pager.getAdapter() != null;
        });
        assertEquals(2, pager.getAdapter().getCount());
        // The latest issue is 20240520, and the date text keeps its trailing spaces.
        assertEquals("20240520   ", ((TextView) activity.findViewById(R.id.main_date)).getText().toString());

        MapAreaView page = (MapAreaView) pager.getChildAt(0);
        // Walks down the page's middle in 4-pixel steps to the first outlined article, which is
        // 501.
        float x = page.getWidth() / 2f, y = 0;
        while (y < page.getHeight() && page.areaAt(x, y) == null) {
            y += 4;
        }
        EPaperPerResponse article = page.areaAt(x, y);
        assertNotNull(article);
        assertEquals(501, article.id);
        tap(page, x, y);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpaperNewsDetailService.EpapaerNewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(501, started.getIntExtra("news_id", 0));
        assertEquals("电子报头版：石化园区扩建项目开工", started.getStringExtra("news_title"));
        assertTrue(started.getStringExtra("column_url").endsWith("api/getArticle?aid=9101&source=3"));
        // No outline stays selected once the tap has opened the article.
        assertTrue(page.selectedAreas.isEmpty());
    }

    @Test
    public void unknownIssueShowsTheErrorLayout() {
        final FragmentActivity activity = open("1:20990101");
        TestServer.waitFor(() -> activity.findViewById(R.id.layout_epaper_error).getVisibility() == View.VISIBLE);
        // While the error layout shows, the pro_newslist view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pro_newslist).getVisibility());
    }
}
