/*
 * Binds RecommendColumnAdapter to the columns the test server recommends for category 710 and
 * tests the first row's subscribe button while logged in. One tap subscribes the column on the
 * server under the logged-in user, and a second tap cancels it. The second test rebinds the list
 * after subscribing; the rebound row must still show the check icon and must still cancel on the
 * next tap.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendColumnAdapterTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Logs in first so that subscribe requests carry a user, which the first test reads back
        // from the stored record.
        MemberTestBase.logIn("13800000001", "123456");
    }

    /** Shows the server's recommended columns of category 710 in the adapter. */
    private static RecyclerView showColumnsOf710() throws Exception {
        String answer = HttpClient.getInstance().get(ReaderApplication.getInstance().apiUrl + "getSubscribeColumns?cid=710");
        List<Column> columns = new ArrayList<Column>();
        // Each entry of the answer's list array becomes a Column through Gson, in the server's
        // order.
        for (JsonElement e : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("list")) {
            columns.add(new Gson().fromJson(e, Column.class));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no rows, and
        // findViewHolderForAdapterPosition would return null.
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecommendColumnAdapter(activity, columns));
        activity.setContentView(recycler);
        // The recycler is attached and the looper idled so that layout runs and a holder exists
        // before callers look up position 0.
        ShadowLooper.idleMainLooper();
        return recycler;
    }

    @Test
    public void theButtonSubscribesAndThenCancelsThroughTheServer() throws Exception {
        RecyclerView recycler = showColumnsOf710();

        final View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("石化政务", ((TextView) row.findViewById(R.id.addsubscribe_right_column_name)).getText().toString());
        assertEquals("120人订阅", ((TextView) row.findViewById(R.id.rssCount)).getText().toString());

        row.findViewById(R.id.recommend_button_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The state icon becoming visible marks the end of the subscribe request.
        TestServer.waitFor(() -> row.findViewById(R.id.img_state).getVisibility() == View.VISIBLE);
        assertEquals("u:1001", server.data().records("subscribe").get(0).get("user").getAsString());
        // The record carries the column id of row 0 (711) and the user set by the login above.
        assertEquals(711, server.data().records("subscribe").get(0).get("cid").getAsInt());

        row.findViewById(R.id.recommend_button_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The icon stays visible after cancelling, so the wait also requires the server's records
        // to be empty.
        TestServer.waitFor(() -> row.findViewById(R.id.img_state).getVisibility() == View.VISIBLE
                && server.data().records("subscribe").isEmpty());
    }

    @Test
    public void aSubscribedRowBoundAgainCancelsOnTheNextTap() throws Exception {
        RecyclerView recycler = showColumnsOf710();

        final View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.recommend_button_layout).performClick();
        TestServer.waitFor(() -> row.findViewById(R.id.img_state).getVisibility() == View.VISIBLE);
        assertEquals(1, server.data().records("subscribe").size());
        // the list is bound again (a scroll or a refresh): the row still shows the subscribed check
        recycler.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        View bound = recycler.findViewHolderForAdapterPosition(0).itemView;
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by resource, not by pixels.
        assertEquals("subscribed check icon", R.drawable.icon_dingyue_duigou,
                shadowOf(((ImageView) bound.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId());
        bound.findViewById(R.id.recommend_button_layout).performClick();
        TestServer.waitFor(() -> server.data().records("subscribe").isEmpty());
    }
}
