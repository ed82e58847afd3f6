/*
 * Tests of the "replies to me" list fragment hosted in a bare FragmentActivity, run against the
 * stub server. A logged-in user sees three replies, and tapping a reply opens the topic or the
 * article it belongs to. A guest gets a login toast and the empty page. open only attaches the
 * fragment; each test waits for its own end state.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "Replies to me" inside a FragmentActivity (the program has no screen hosting it). */
@RunWith(RobolectricTestRunner.class)
public class ReplyToMeListFragmentTest {

    private FragmentActivity host;
    private ListView list;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReplyToMeListFragment fragment = new ReplyToMeListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list is taken from the fragment's view, so it is the list this fragment fills.
        list = (ListView) fragment.getView().findViewById(R.id.base_list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRepliesToTheUsersCommentsAndOpensWhatTheyBelongTo() {
        MemberTestBase.logIn("13800000001", "123456");
        open();
        // The seeded data holds three replies to this user's comments.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 0 is the newest reply.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("话题主持人", text(newest, R.id.reply_user_name));
        assertEquals("[原文]城区新建三座口袋公园", text(newest, R.id.article_title));
        // The commenter's phone is shown masked, with four middle digits replaced by stars and a
        // colon appended.
        assertEquals("138****0001：", text(newest, R.id.original_content_username));
        assertEquals("家门口多了休闲的地方，点赞！", text(newest, R.id.original_content));

        // Tapping the newest row, a reply under a topic, starts the topic detail with topicId 501.
        newest.performClick();
        Intent topic = shadowOf(host).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(501, topic.getIntExtra("topicId", 0));

        // Row 1 belongs to an article, so its tap starts the news detail with news_id 102.
        list.getAdapter().getView(1, null, list).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(102, article.getIntExtra("news_id", 0));
    }

    @Test
    public void aGuestSeesTheEmptyPageAndIsAskedToLogIn() {
        open();
        // For a guest no list loads; the wait ends once the login toast has been shown.
        TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The empty view stays visible with its "no new replies" text.
        assertEquals(View.VISIBLE, host.findViewById(R.id.base_list_empty).getVisibility());
        assertEquals("没有新的回复", ((TextView) host.findViewById(R.id.base_list_empty_text)).getText().toString());
    }
}
