/*
 * Tests of the video detail screen against the stub server, seeded in setUp with one comment on
 * article 9701 and one reply to it. open starts the screen with column, article and node extras,
 * then waits until the list holds six rows after its headers. item and row count from the first
 * row after the headers. The tests check the title, play count, recommended videos and comments,
 * praising a comment, collecting with and without a login, and opening a recommended video.
 */
package com.galvovex.product.newsdetail;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.Clicks;
import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetailVideoActivityTest {

    private DetailVideoActivity activity;
    private ListView list;
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // The first comment is a top-level one (parent 0) with three praises, so one praise should
        // raise the count to 4.
        comment(server, 99001, 0, "读者甲", "夜景太美了", 3);
        // The second comment has parent 99001, so it is a reply to the first comment, not a row of
        // its own.
        comment(server, 99002, 99001, "石化台", "谢谢关注", 0);
    }

    /**
     * Every seeded comment is for article 9701, the article the screen is opened with, and is
     * posted by user id 1002.
     */
    private static void comment(NewsServer server, int id, int parentId, String user, String content, int praise) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("articleId", 9701);
        c.addProperty("parentID", parentId);
        c.addProperty("uid", "1002");
        c.addProperty("userName", user);
        c.addProperty("content", content);
        c.addProperty("created", "2024-06-03 21:00:00");
        c.addProperty("countPraise", praise);
        server.data().records("comment").add(c);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailVideoActivity.class);
        intent.putExtra("column_id", 97);
        intent.putExtra("news_id", 9701);
        intent.putExtra("fullNodeName", "视频");
        // The screen is built from an intent, so the activity reads its ids from the extras just
        // as when another screen starts it.
        activity = Robolectric.buildActivity(DetailVideoActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.video_list);
        // abstract row, recommend header, 2 recommends, comment header, 1 comment
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 6);
    }

    private Object item(int row) {
        // The index is offset by the header count, so item(0) is the abstract row no matter how
        // many header views the list has.
        return list.getAdapter().getItem(list.getHeaderViewsCount() + row);
    }

    private View row(int row) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(list.getHeaderViewsCount() + row, null, list);
    }

    @Test
    public void showsTheVideoItsRecommendedVideosAndItsCommentsWithReplies() {
        open();
        assertEquals("视频：炼化装置夜景", ((TextView) activity.findViewById(R.id.video_detail_title)).getText().toString());
        assertEquals("1203次播放", ((TextView) activity.findViewById(R.id.video_detail_read)).getText().toString());
        // Rows 2 and 3 are the two recommended videos, after the abstract row and the recommend
        // header.
        assertEquals("视频：一线工人的一天", ((VideoRecommendBean) item(2)).title);
        assertEquals("视频：新装置投产仪式", ((VideoRecommendBean) item(3)).title);
        // Row 5, after the comment header, is the only top-level comment, with the reply nested in
        // its top-discuss list.
        Comment comment = (Comment) item(5);
        assertEquals("夜景太美了", comment.getContent());
        assertEquals("谢谢关注", comment.getTopDiscuss().get(0).getContent());
        // The comment count counts both seeded comments, reply included, and arrives later, so it
        // is waited for.
        TestServer.waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.tv_detailed_comment_num)).getText().toString()));
    }

    @Test
    public void aCommentIsPraisedOnceAndTheCountGoesUp() {
        open();
        View row = row(5);
        // Tapping the praise area on this row sends the praise; the count goes from 3 to 4 once
        // the answer arrives.
        row.findViewById(R.id.comment_prise_fl).performClick();
        TextView count = (TextView) row.findViewById(R.id.newcomment_great_count);
        TestServer.waitFor(() -> "4".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.newcomment_great_cancle_image).getVisibility());

        // a fresh row of the same comment reads the stored praise
        View again = row(5);
        assertEquals("4", ((TextView) again.findViewById(R.id.newcomment_great_count)).getText().toString());
        again.findViewById(R.id.comment_prise_fl).performClick();
        // A second praise of the same comment is refused with a toast at once, without a wait.
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingNeedsALoggedInUser() {
        open();
        // A guest's collect request fails, and the screen shows the collect-error toast.
        Clicks.click(activity.findViewById(R.id.img_btn_detail_collect));
        TestServer.waitFor(() -> "收藏接口异常".equals(ShadowToast.getTextOfLatestToast()));

        MemberTestBase.logIn("13800000001", "123456");
        // The screen is reopened after login, so the new collect request carries the user.
        open();
        Clicks.click(activity.findViewById(R.id.img_btn_detail_collect));
        TestServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored collect record belongs to user id 1001, the logged-in account.
        assertEquals("1001", server.data().records("collect").get(0).get("userID").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility());
    }

    @Test
    public void aRecommendedVideoOpensInPlace() {
        open();
        // Row 2 is the first recommended video; the title check shows that it loads into this
        // screen and no new activity is needed.
        row(2).performClick();
        TestServer.waitFor(() -> "视频：一线工人的一天".equals(
                ((TextView) activity.findViewById(R.id.video_detail_title)).getText().toString()));
    }
}
