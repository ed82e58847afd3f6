/*
 * Builds the campaign row adapter from the two ActivityBeans that the test server returns for file
 * ids 801 and 802. It then checks the second row's title and start line, and that tapping the row
 * opens the campaign detail screen for id 802.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecommendAdapterTest {

    @Test
    public void aRowShowsTheCampaignAndOpensItsDetail() throws Exception {
        TestServer.start();
        String api = ReaderApplication.getInstance().apiUrl;
        // The beans are parsed with Gson from the server's JSON answers, so their fields are
        // exactly what the server sends, not set by hand.
        ActivityBean open = new Gson().fromJson(HttpClient.getInstance().get(api + "activityDetail?fileId=801"), ActivityBean.class);
        ActivityBean ended = new Gson().fromJson(HttpClient.getInstance().get(api + "activityDetail?fileId=802"), ActivityBean.class);
        // A plain Activity serves as the adapter's context and as the starter whose next started
        // intent is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        ActivityRecommendAdapter adapter = new ActivityRecommendAdapter(activity, Arrays.asList(open, ended));
        list.setAdapter(adapter);

        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("安全知识竞赛", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
        // The detail line is expected as month-day and hour:minute followed by 开始.
        assertEquals("03-01 09:00开始", ((TextView) row.findViewById(R.id.detail1)).getText().toString());
        // The click is on the row view itself; the adapter must start the detail screen from the
        // activity passed to it.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivityDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(802, intent.getIntExtra("theNewsID", 0));
    }
}
