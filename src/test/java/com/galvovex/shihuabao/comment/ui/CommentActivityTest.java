/*
 * Robolectric tests of the comment screen against the local stub news server started in setUp.
 * open starts CommentActivity for a news id and waits until it has loaded. Rows are then built
 * straight from the list's adapter, and send writes into the latest dialog and taps its send
 * button. Each test checks what the screen shows, the latest toast, and the comment or report
 * records the server stored.
 */
package com.galvovex.shihuabao.comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.shihuabao.R;
import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import static com.galvovex.product.Clicks.click;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Clicks.enable();
    }

    private static CommentActivity open(int newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", newsId).putExtra("title", "头条").putExtra("source", 0);
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Either outcome counts as loaded: article 126 has no comments and is checked through
        // comment_empty.
        TestServer.waitFor(() -> list(activity).getAdapter() != null
                || activity.findViewById(R.id.comment_empty).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.comment_list);
    }

    private static View row(Activity activity, int position) {
        // Passing no recycled view builds a fresh row from the adapter's current data, independent
        // of what the list has laid out.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types text in the open comment box and sends it. */
    private static void send(String text) {
        // The latest dialog is the comment box opened by the last click on comment_write or on a
        // row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_init_edit)).setText(text);
        click(dialog.findViewById(R.id.comment_btn_right));
    }

    @Test
    public void listsTheCommentsAndReadsBackAPostedOne() {
        final CommentActivity activity = open(101);
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("产业发展势头很好！", text(row(activity, 0), R.id.text_newcomment_content));
        assertEquals("期待乙烯装置早日投产", text(row(activity, 1), R.id.text_newcomment_content));
        click(activity.findViewById(R.id.comment_write));
        send("新的评论");
        // Posting one comment takes the count from 2 to 3, and the new comment appears at position
        // 1.
        TestServer.waitFor(() -> list(activity).getAdapter().getCount() == 3);
        assertEquals("新的评论", text(row(activity, 1), R.id.text_newcomment_content));
        // No user is logged in here, so the stored comment carries the name "手机用户".
        assertEquals("手机用户", server.data().records("comment").get(0).get("userName").getAsString());
    }

    @Test
    public void emptyTooLongAndClosedArticleCommentsAreRefused() {
        CommentActivity activity = open(126);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_empty).getVisibility());
        click(activity.findViewById(R.id.comment_write));
        // Whitespace-only text counts as empty and is refused before anything is sent.
        send("   ");
        assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
        // 141 characters is one over the 140-character limit that the toast names.
        char[] longText = new char[141];
        Arrays.fill(longText, '字');
        send(new String(longText));
        assertEquals("评论字数不能超过140个字符", ShadowToast.getTextOfLatestToast());
        // The stub server rejects this text, so the screen shows the failure toast and no comment
        // record is stored.
        send("文章已关闭评论");
        TestServer.waitFor(() -> "评论提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.data().records("comment").isEmpty());
    }

    @Test
    public void rowsAreRepliedToUnderTheUserPraisedOnceAndReported() {
        MemberTestBase.logIn("13900000002", "123456");
        final CommentActivity activity = open(101);
        // Clicking row 1 opens a reply box for that comment. The stored reply links to it through
        // parentID 9002 and carries the logged-in user's uid and name.
        list(activity).performItemClick(row(activity, 1), 1, 0);
        send("回复一下");
        TestServer.waitFor(() -> server.data().records("comment").size() == 1);
        JsonObject reply = server.data().records("comment").get(0);
        assertEquals(9002, reply.get("parentID").getAsInt());
        assertEquals("2", reply.get("sourceType").getAsString());
        assertEquals("1002", reply.get("uid").getAsString());
        assertEquals("老读者", reply.get("userName").getAsString());

        final View header = row(activity, 0);
        click(header.findViewById(R.id.comment_prise_fl));
        // One praise takes the count to 6. The second tap is refused with a toast, and the rebuilt
        // row still shows 6.
        TestServer.waitFor(() -> "6".equals(text(header, R.id.newcomment_great_count)));
        click(header.findViewById(R.id.comment_prise_fl));
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(row(activity, 0), R.id.newcomment_great_count));
        click(header.findViewById(R.id.more_jubao));
        // The report reasons are the children of the latest popup window. The first one is stored
        // as "广告".
        ViewGroup reasons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        reasons.getChildAt(0).performClick();
        TestServer.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("广告", server.data().records("report").get(0).get("reason").getAsString());
        // back_to_article in the first row finishes the screen.
        click(row(activity, 0).findViewById(R.id.back_to_article));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureFromTheAlbumIsSentWithTheComment() throws Exception {
        CommentActivity activity = open(102);
        click(activity.findViewById(R.id.comment_write));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.commit_gallery));
        Intent album = shadowOf(activity).getNextStartedActivity();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        // "完成(0/1)" shows that the album picker opened with nothing picked and a limit of one.
        assertEquals("完成(0/1)", ((TextView) picker.findViewById(R.id.album_done)).getText().toString());

        // A 3-byte file, so the server's imageSize of 3 shows the picture's bytes were uploaded.
        File picture = new File(activity.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3});
        out.close();
        Bundle result = new Bundle();
        result.putSerializable("dataList", new ArrayList<>(Arrays.asList(picture.getPath())));
        // Delivers the result as if the album returned it, with the picked paths under "dataList".
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.photo_layout).getVisibility());
        send("带图评论");
        TestServer.waitFor(() -> server.data().records("comment").size() == 1);
        assertEquals(3, server.data().records("comment").get(0).get("imageSize").getAsInt());
    }
}
