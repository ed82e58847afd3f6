/*
 * Checks the special topic screen against the local news server. One test picks a topic column
 * from the server's column list and builds the expected sub-columns and titles from the same
 * server data, then compares them with the rows the screen draws. Others open a topic from a news
 * list row, and open an unknown topic id, which must end loading and show the network toast.
 */
package com.galvovex.shihuabao.newsdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.NewsListActivityTest;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.routes.ServerRoutes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsSpecialActivityTest {

    @Test
    public void specialTopicShowsItsAbstractAndEachSubColumnWithItsArticles() throws Exception {
        NewsServer server = TestServer.start();
        JsonObject topic = null;
        // Takes the first column whose columnStyle is "专题"; the later lookups assume there is one.
        for (JsonElement e : ServerRoutes.allColumns(server)) {
            if (topic == null && "专题".equals(e.getAsJsonObject().get("columnStyle").getAsString())) {
                topic = e.getAsJsonObject();
            }
        }
        String cid = topic.get("columnID").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSpecialActivity.class);
        // The topic's column id goes in as linkID, and the screen loads its data by that id.
        intent.putExtra("linkID", cid);
        intent.putExtra("fileID", "1");
        intent.putExtra("specialTitle", topic.get("columnName").getAsString());
        NewsSpecialActivity activity = Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();

        // the sub-columns that have articles, each with its newest three, as the server gives them
        List<String> expected = new ArrayList<>();
        // Builds the expected output from the same getSpecialData request the screen is expected
        // to make, with count=3 for the newest three articles.
        for (JsonElement e : JsonParser.parseString(HttpClient.getInstance().get(activity.getString(R.string.app_global_address)
                + "getSpecialData?cid=" + cid + "&count=3")).getAsJsonObject().getAsJsonArray("columnDataList")) {
            List<String> titles = new ArrayList<>();
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("list")) {
                titles.add(a.getAsJsonObject().get("title").getAsString());
            }
            // Sub-columns without articles are left out, since the comparison at the end expects
            // the screen to show only those with articles.
            if (!titles.isEmpty()) {
                // Each entry is the column name followed by the title list's toString, so two
                // titles a and b under 要闻 become "要闻[a, b]".
                expected.add(e.getAsJsonObject().getAsJsonObject("column").get("columnName").getAsString() + titles);
            }
        }

        final ListView list = (ListView) activity.findViewById(R.id.lv_special);
        // The ListView has a header, so its adapter is a HeaderViewListAdapter and the sections
        // are counted on the wrapped adapter.
        TestServer.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(topic.get("description").getAsString(),
                ((TextView) activity.findViewById(R.id.tv_special_abstract)).getText().toString());
        ListAdapter sections = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < sections.getCount(); i++) {
            View row = sections.getView(i, null, list);
            // A row's article titles are the TextView children of its articles layout, read in
            // order.
            LinearLayout articles = (LinearLayout) row.findViewById(R.id.ll_special_data_articles);
            List<String> titles = new ArrayList<>();
            for (int j = 0; j < articles.getChildCount(); j++) {
                titles.add(((TextView) articles.getChildAt(j)).getText().toString());
            }
            // Uses the same name-plus-list format as the expected entries, so a single list
            // equality checks names, titles and order.
            shown.add(((TextView) row.findViewById(R.id.tv_special_data_column)).getText() + titles.toString());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void specialRowOfANewsListOpensItsTopic() {
        TestServer.start();
        // Type "3" picks the special topic row in column 12's news list; tapRow returns the intent
        // it starts.
        Intent next = NewsListActivityTest.tapRow(NewsListActivityTest.open(12, "石化", 0), "3");
        NewsSpecialActivity activity = Robolectric.buildActivity(NewsSpecialActivity.class, next).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_special);
        TestServer.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("一周直播看石化：装置开放、技术讲堂与图文速递",
                ((TextView) activity.findViewById(R.id.tv_special_abstract)).getText().toString());
        // Two sub-column views in the header match the two sections in the list.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.vg_special_sub_column)).getChildCount());
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aTopicTheServerCannotFindStopsLoadingAndSaysTheNetworkFailed() {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSpecialActivity.class);
        // 987654 is a topic id the server cannot find.
        intent.putExtra("linkID", "987654");
        intent.putExtra("fileID", "1");
        NewsSpecialActivity activity = Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();
        TestServer.waitFor(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The failed load must still hide the loading progress bar.
        assertEquals(View.GONE, activity.findViewById(R.id.avloadingprogressbar).getVisibility());
    }
}
