/*
 * Adds PaperListFragment to a plain activity and reads the e-paper's pages and their article lists
 * from the stub server through adapter views. Tapping the first article is checked for each kind
 * of reader. A guest is sent to login, and a reader whose paperPermission does not cover the issue
 * gets the PayDialog. A covered reader opens the article detail, and a paperFreeRead record only
 * counts on a tap after the first one.
 */
package com.galvovex.product.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.view.dialog.PayDialog;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaperListFragmentTest {

    private NewsServer server;
    private FragmentActivity activity;
    private ListView pages;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PaperListFragment()).commitNow();
        pages = activity.findViewById(R.id.fragment2_lv);
        TestServer.waitFor(() -> pages.getAdapter() != null);
    }

    /** Page row position (below the list's pull-to-refresh header). */
    private View page(int position) {
        return pages.getAdapter().getView(pages.getHeaderViewsCount() + position, null, pages);
    }

    /** The article list of page row position. */
    private ListView articles(int position) {
        return page(position).findViewById(R.id.fragment2_columnitem_LV);
    }

    /** Taps the first article of the first page. */
    private void tapFirstArticle() {
        ListView list = articles(0);
        // The article row's own click is performed, not an item click on the inner list.
        list.getAdapter().getView(0, null, list).performClick();
    }

    private void login(String mobile) {
        MemberTestBase.logIn(mobile, "123456");
    }

    private void addRecord(String kind, String json) {
        // Gson's JsonParser reads leniently, so the single quotes and bare keys in these records
        // parse.
        server.data().records(kind).add(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void listsTheIssueArticlesByPage() {
        open();
        // Two page rows once the header is subtracted.
        assertEquals(2, pages.getAdapter().getCount() - pages.getHeaderViewsCount());
        View page = page(1);
        assertEquals("A02 经济", ((TextView) page.findViewById(R.id.fragment2_columnitem_TV)).getText().toString());
        ListAdapter first = articles(0).getAdapter();
        assertEquals(3, first.getCount());
        View row = first.getView(1, null, (ViewGroup) page);
        assertEquals("电子报头版：全市夏粮收购启动",
                ((TextView) row.findViewById(R.id.fragment2_column_list_TV)).getText().toString());
    }

    @Test
    public void unpaidReaderIsSentToLoginOrToThePayDialog() {
        open();
        tapFirstArticle();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        // This permission's date range differs from the next test's, where the article opens; here
        // the tap shows the pay dialog.
        addRecord("paperPermission", "{userId: '1001', paperCode: 'shb', paperName: '时话报', startDate: '20230101', endDate: '20231231'}");
        tapFirstArticle();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidOrFreeReaderOpensTheArticle() {
        open();
        login("13800000001");
        addRecord("paperPermission", "{userId: '1001', paperCode: 'shb', paperName: '时话报', startDate: '20240501', endDate: '20240531'}");
        tapFirstArticle();
        // The detail screen's intent is read from the application's shadow rather than the
        // activity's.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The paid path carries the article id 9101 in the theNewsID extra.
        assertEquals(9101, started.getIntExtra("theNewsID", 0));

        // free reading for logged-in users of 2024: known once the user's permission has loaded
        login("13900000002");
        addRecord("paperFreeRead", "{userId: '1002', paperCode: 'shb', year: '2024', date: '20240301'}");
        tapFirstArticle();
        // The first tap still shows the pay dialog; once it is dismissed, the next tap opens the
        // article straight away, without waiting.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tapFirstArticle();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This path carries the same article id in the news_id extra rather than theNewsID.
        assertEquals(9101, started.getIntExtra("news_id", 0));
    }
}
