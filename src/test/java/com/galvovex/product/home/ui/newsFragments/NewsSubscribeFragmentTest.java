/*
 * Robolectric tests of the subscription news fragment against the stub news server. Each test
 * seeds "subscribe" records for user "u:1001" and opens the fragment with column 700 arguments
 * inside a bare FragmentActivity. It then polls until the column list has the expected number of
 * blocks. The first test logs in before opening and checks the first block and the header title.
 * The second opens as a guest, waits for the "no subscription" view, then logs in and refreshes
 * the same fragment.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsSubscribeFragmentTest {

    @Test
    public void showsTheBannerAndTheSubscribedColumnsArticles() {
        NewsServer server = TestServer.start();
        // Two column ids are seeded, so the list is expected to end with exactly two child blocks,
        // one per subscribed column.
        for (int cid : new int[]{721, 711}) {
            JsonObject record = new JsonObject();
            record.addProperty("user", "u:1001");
            record.addProperty("cid", cid);
            server.data().records("subscribe").add(record);
        }
        // Logging in before the fragment is created means its first load already runs for the
        // logged-in user.
        MemberTestBase.logIn("13800000001", "123456");
        NewsSubscribeFragment fragment = new NewsSubscribeFragment();
        FragmentActivity activity = open(fragment);

        // The null check keeps the poll from throwing a cast or null error while the list view is
        // not yet found; polling stops only once both blocks are present.
        TestServer.waitFor(() -> activity.findViewById(R.id.subscribe_columnitem_LV) != null
                && ((ViewGroup) activity.findViewById(R.id.subscribe_columnitem_LV)).getChildCount() == 2);
        // Block 0 is the column with id 721, whose name and first article title are checked.
        ViewGroup block = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.subscribe_columnitem_LV)).getChildAt(0);
        assertEquals("炼化前沿", ((TextView) block.findViewById(R.id.subscribe_column_name)).getText().toString());
        ViewGroup titles = (ViewGroup) block.findViewById(R.id.subscribe_column_articles);
        assertEquals("催化裂化装置技术改造完成", ((TextView) titles.getChildAt(0)).getText().toString());
        // The header is waited for separately, because the column list being filled does not
        // guarantee that the banner is already shown.
        TestServer.waitFor(() -> activity.findViewById(R.id.header_title) != null);
        assertEquals("订阅头条：炼化一体化项目投产",
                ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
    }

    /** Opens the subscription column 700 in the fragment, as the home pager hands it on. */
    private static FragmentActivity open(NewsSubscribeFragment fragment) {
        Bundle args = new Bundle();
        args.putInt("thisAttID", 700);
        // The column is built from JSON through Gson, in the same shape the pager passes on: id
        // 700, name and a top count of 2.
        args.putSerializable("column", new Gson().fromJson(
                "{\"columnId\":700,\"columnName\":\"订阅\",\"columnTopNum\":2}", Column.class));
        fragment.setArguments(args);
        // The activity is fully set up first, and commitNow attaches the fragment synchronously,
        // so its views exist when this method returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void aRefreshAfterLoggingInShowsTheUsersSubscribedColumns() {
        NewsServer server = TestServer.start();
        JsonObject record = new JsonObject();
        record.addProperty("user", "u:1001");
        record.addProperty("cid", 721);
        server.data().records("subscribe").add(record);
        NewsSubscribeFragment fragment = new NewsSubscribeFragment();
        FragmentActivity activity = open(fragment);
        // Without a login the fragment shows the "no subscription" view, even though a record for
        // user u:1001 exists.
        TestServer.waitFor(() -> activity.findViewById(R.id.subscribe_no) != null
                && activity.findViewById(R.id.subscribe_no).getVisibility() == View.VISIBLE);

        MemberTestBase.logIn("13800000001", "123456");
        // onRefresh is called directly after login, so the fragment reloads with the new user
        // without being recreated.
        fragment.onRefresh();
        // Only column 721 was seeded, so exactly one block is expected.
        TestServer.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.subscribe_columnitem_LV)).getChildCount() == 1);
        ViewGroup block = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.subscribe_columnitem_LV)).getChildAt(0);
        assertEquals("炼化前沿", ((TextView) block.findViewById(R.id.subscribe_column_name)).getText().toString());
    }
}
