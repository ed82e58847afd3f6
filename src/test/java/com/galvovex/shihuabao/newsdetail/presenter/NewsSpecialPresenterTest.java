/*
 * Runs NewsSpecialPresenter against the local TestServer with a hand-made NewsSpecialView that
 * writes each callback into calls and keeps the delivered map in contents. The first test loads
 * topic 60 and parses the column list the view receives. It then renders that list through
 * SpecialDataAdapter in a Robolectric activity and checks that tapping an article title starts a
 * screen for that article. The second test checks that an unknown topic ends in showNetError, and
 * that a view detached mid-request gets neither the hide nor the data.
 */
package com.galvovex.shihuabao.newsdetail.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.newsdetail.adapter.SpecialDataAdapter;
import com.galvovex.shihuabao.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.shihuabao.newsdetail.view.NewsSpecialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NewsSpecialPresenterTest {

    /**
     * Keeps the order of view callbacks. showNetError and showError append with no trailing space,
     * so the string "hide netError" shows that the hide came just before the error.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * Stays null until getSpecialData delivers, so the first test polls on it to know the load has
     * finished.
     */
    private HashMap<String, String> contents;

    private final NewsSpecialView view = new NewsSpecialView() {
        public void showLoading() { calls.append("loading "); }
        public void hideLoading() { calls.append("hide "); }
        public void showNetError() { calls.append("netError"); }
        public void showError(String msg) { calls.append("error"); }
        public void getSpecialData(HashMap<String, String> map) { contents = map; }
    };

    @Test
    public void subColumnsComeWithTheirFirstArticlesAndOpenThem() {
        TestServer.start();
        NewsSpecialPresenter presenter = new NewsSpecialPresenter(view);
        // With the flag true the view sees showLoading first, while the second test passes false
        // and records no "loading ".
        presenter.loadSpecialData(true, presenter.getSpecialDataUrl("60", 2));
        TestServer.waitFor(() -> contents != null);
        assertEquals("loading hide ", calls.toString());
        ArrayList<NewsSpecialDataResponse> data = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(contents.get("columnDataList"));
        assertEquals(3, data.size());
        assertEquals("周报道", data.get(0).getColumn().getColumnName());
        assertEquals(2, data.get(0).getList().size());
        assertEquals("6013", data.get(0).getList().get(0).get("fileID"));
        // The third sub-column has no articles, yet it still counts in the size of 3, so an empty
        // list is kept as an entry rather than dropped.
        assertEquals(0, data.get(2).getList().size());
        assertTrue(contents.get("parentColumn").contains("石化直播周"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialDataAdapter adapter = new SpecialDataAdapter(activity, activity, data);
        View row = adapter.getView(1, null, null);
        assertEquals("直播间", ((TextView) row.findViewById(R.id.tv_special_data_column)).getText().toString());
        LinearLayout titles = row.findViewById(R.id.ll_special_data_articles);
        assertEquals("炼化装置开放日视频直播", ((TextView) titles.getChildAt(0)).getText().toString());
        // Tapping the first title must start an activity whose news_id extra is that article's id,
        // 6001. The 0 is only the default used when the extra is missing.
        titles.getChildAt(0).performClick();
        assertEquals(6001, Shadows.shadowOf(activity).getNextStartedActivity().getIntExtra("news_id", 0));
    }

    @Test
    public void unknownTopicIsANetworkErrorAndADetachedViewHearsNothing() {
        TestServer.start();
        NewsSpecialPresenter presenter = new NewsSpecialPresenter(view);
        // Topic 59999 is unknown to the server, and the presenter reports this through
        // showNetError. Because the flag is false, no loading mask is shown first.
        presenter.loadSpecialData(false, presenter.getSpecialDataUrl("59999", 3));
        TestServer.waitFor(() -> calls.toString().endsWith("netError"));
        assertEquals("hide netError", calls.toString());
        // A valid load starts and the view is detached straight away, so the response can only
        // arrive after the detach.
        presenter.loadSpecialData(true, presenter.getSpecialDataUrl("60", 3));
        presenter.detachView();
        // Polls until one second has passed, giving any late callback time to land before the
        // assertions.
        final long end = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        // the mask went up before the detach; neither its hiding nor the data reach the view
        assertEquals(null, contents);
        assertEquals("hide netErrorloading ", calls.toString());
    }
}
