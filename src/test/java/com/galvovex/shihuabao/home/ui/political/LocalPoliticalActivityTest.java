/*
 * Checks LocalPoliticalActivity, opened with a "localPoliticalID" extra, against TestServer. open
 * builds the activity and waits for its loading indicator to go GONE as the sign that the answer
 * has been handled. The tests then read the GridView of sub-columns and the title, and check the
 * intent a tap starts.
 */
package com.galvovex.shihuabao.home.ui.political;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.NewColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalPoliticalActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private LocalPoliticalActivity open(int id) {
        Intent intent = new Intent().putExtra("localPoliticalID", id);
        final LocalPoliticalActivity activity = Robolectric.buildActivity(LocalPoliticalActivity.class, intent).setup().get();
        // Waiting on the indicator rather than on the grid also covers the empty case, where the
        // grid never fills.
        TestServer.waitFor(() -> activity.avloadingprogressbar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsSubColumnsAndOpensTheTappedOne() {
        LocalPoliticalActivity activity = open(83);
        GridView grid = activity.findViewById(R.id.gv_home_local_political);
        // Column 83 answers with two sub-columns, the first named 东城区.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("东城区", ((NewColumn) grid.getAdapter().getItem(0)).columnName);
        // the title becomes the parent column's name from the answer
        assertEquals("区县政情", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());

        // Clicks position 1 (also passed as the id) with a null view, which is the second
        // sub-column.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPoliticalDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives that sub-column's ID, 832, and its name under localColumnId
        // and localColumnName.
        assertEquals(832, next.getIntExtra("localColumnId", 0));
        assertEquals("西城区", next.getStringExtra("localColumnName"));
    }

    @Test
    public void unknownColumnLeavesGridEmptyAndTitleUnchanged() {
        // For an ID the server has no column for, the grid stays empty, the title keeps the string
        // resource and nothing is started.
        LocalPoliticalActivity activity = open(999);
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_home_local_political)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.local_political_activity_title),
                ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
