/*
 * Opens the column detail screen with column id 711 and a column name as extras, and checks it
 * against the test server. The name goes into the title view, and the list fills with two
 * articles, newest first.
 */
package com.galvovex.product.discovery.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.shihuabao.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsDiscoveryDetailActivityTest {

    @Test
    public void showsTheColumnsArticlesNewestFirst() {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDiscoveryDetailActivity.class);
        intent.putExtra("thisAttID", "711");
        intent.putExtra("columnName", "石化政务");
        NewsDiscoveryDetailActivity activity = Robolectric.buildActivity(NewsDiscoveryDetailActivity.class, intent).setup().get();
        assertEquals("石化政务", ((TextView) activity.findViewById(R.id.discovery_title)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.discovery_list);
        // The adapter can still be null right after setup, so the count and first item are read
        // only once it is set.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("政务公开：年度安全检查通知", list.getAdapter().getItem(0));
    }
}
