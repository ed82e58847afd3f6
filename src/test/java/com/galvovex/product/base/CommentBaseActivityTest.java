/*
 * Drives CommentActivity's comment dialog against the stub news server, then checks the comment
 * records the server stored and the list's rows. One test logs in, attaches a picture through an
 * album result and removes it before sending, then expects the stored comment to carry the user's
 * id and name and no image size. The other opens a reply from a list row, is refused for over-long
 * text, and checks that the resent reply keeps its parent comment id.
 */
package com.galvovex.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommentBaseActivityTest {

    @Test
    public void aLoggedInReaderCommentsUnderTheirNameAndARemovedPictureIsNotSent() {
        final NewsServer server = TestServer.start();
        MemberTestBase.logIn("13900000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", 102).putExtra("title", "第二条").putExtra("source", 0);
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.comment_list);
        TestServer.waitFor(() -> list.getAdapter() != null);

        Clicks.click(activity.findViewById(R.id.comment_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the gallery starts an album activity; the test answers it with a 'dataList'
        // extra holding one file path as the picked picture.
        Clicks.click(dialog.findViewById(R.id.commit_gallery));
        Intent album = shadowOf(activity).getNextStartedActivity();
        Bundle picked = new Bundle();
        picked.putSerializable("dataList", new ArrayList<>(Arrays.asList(new File(activity.getCacheDir(), "p.jpg").getPath())));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(picked));
        // The picked picture shows the photo area and removing it hides it, so the comment sent
        // below must carry no imageSize key.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.photo_layout).getVisibility());
        Clicks.click(dialog.findViewById(R.id.commite_photo_remove));
        assertEquals(View.GONE, dialog.findViewById(R.id.photo_layout).getVisibility());

        ((TextView) dialog.findViewById(R.id.comment_init_edit)).setText("登录后的评论");
        Clicks.click(dialog.findViewById(R.id.comment_btn_right));
        // A second row means the new comment has joined the list; row 1 is expected to show it
        // under the logged-in user's name.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        // Record 0 is taken to be the comment just sent; its uid and userName come from the
        // account logged in above.
        JsonObject posted = server.data().records("comment").get(0);
        assertEquals("1002", posted.get("uid").getAsString());
        assertEquals("老读者", posted.get("userName").getAsString());
        assertFalse(posted.has("imageSize"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("老读者", ((TextView) row.findViewById(R.id.text_newcomment_author)).getText().toString());
    }

    @Test
    public void aRejectedReplyStaysAReplyWhenSentAgain() {
        final NewsServer server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", 101).putExtra("title", "头条").putExtra("source", 0);
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.comment_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Tapping row 1 opens the dialog as a reply to that row's comment, whose id is expected in
        // parentID below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 141 characters is one over the 140 named in the toast, so this send is refused on the
        // device.
        char[] longText = new char[141];
        Arrays.fill(longText, '字');
        ((TextView) dialog.findViewById(R.id.comment_init_edit)).setText(new String(longText));
        Clicks.click(dialog.findViewById(R.id.comment_btn_right));
        assertEquals("评论字数不能超过140个字符", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.comment_init_edit)).setText("缩短后的回复");
        Clicks.click(dialog.findViewById(R.id.comment_btn_right));
        // Only one comment record exists after the resend, so the refused attempt sent nothing and
        // the resent text still went out as a reply.
        TestServer.waitFor(() -> server.data().records("comment").size() == 1);
        assertEquals(9002, server.data().records("comment").get(0).get("parentID").getAsInt());
    }
}
