/*
 * Checks the e-paper history screen under Robolectric against the local test server, which setUp
 * starts before each test. Each test opens the activity with a "currentEpaper" extra made of a
 * paper number and a date joined by a colon. It waits for the asynchronous load to reach either
 * the list or the error view, then checks what the screen shows or returns.
 */
package com.galvovex.shihuabao.digital.epaperhistory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryEpaperActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Runs the activity through setup (create, start, resume, visible); the issue list is still
     * loading when this returns, so callers must wait before reading it.
     */
    private static HistoryEpaperActivity open(String currentEpaper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryEpaperActivity.class)
                .putExtra("currentEpaper", currentEpaper);
        return Robolectric.buildActivity(HistoryEpaperActivity.class, intent).setup().get();
    }

    @Test
    public void listsPastIssuesAndReturnsTheChosenOne() {
        HistoryEpaperActivity activity = open("1:20240519");
        final ListView list = activity.findViewById(R.id.epaper_history_list);
        // The adapter is set only once the reply has arrived, so without this wait the count below
        // would be read from a null adapter.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2024年05月20日", list.getAdapter().getItem(0));
        // The issue named in the extra, 20240519, carries the current-issue suffix, and the newer
        // issue is listed first.
        assertEquals("2024年05月19日（当前）", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(0);
        assertEquals(HistoryEpaperActivity.RESULT_SELECTED, shadowOf(activity).getResultCode());
        // Tapping row 0 returns paper number 1 joined to that row's date, "1:20240520", and then
        // finishes the activity.
        assertEquals("1:20240520", shadowOf(activity).getResultIntent().getStringExtra("selectData"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPaperShowsTheError() {
        // With paper 9 the load ends on the error view, and the progress bar must be hidden along
        // with it.
        final HistoryEpaperActivity activity = open("9:20240519");
        TestServer.waitFor(() -> activity.findViewById(R.id.epaper_history_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.epaper_history_progress).getVisibility());
    }
}
