/*
 * Opens CommentActivity over the stub server and reads rows of its comment list through the
 * adapter. One test adds a comment made just over seven days ago and checks that its time shows as
 * days ago, while the header's most praised comment shows a full timestamp. The other taps praise
 * twice on the header and checks that only one praise event reaches the server and that the count
 * rises once.
 */
package com.galvovex.product.comment.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReplyAdapterTest {

    private static String time(ListView list, int position) {
        // Builds a new view for the row at position and reads its time text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_newcomment_time)).getText().toString();
    }

    @Test
    public void upToAWeekOldACommentShowsHowLongAgoThenItsDate() {
        JsonObject weekOld = new JsonObject();
        weekOld.addProperty("id", 9100);
        weekOld.addProperty("articleId", 102);
        weekOld.addProperty("parentID", 0);
        weekOld.addProperty("uid", "1002");
        weekOld.addProperty("userName", "上周的读者");
        weekOld.addProperty("content", "一周前的评论");
        weekOld.addProperty("countPraise", 0);
        // (7 × 24 + 1) hours = 169 hours back, one hour past seven whole days; the expected 7天前
        // means an age of seven days still shows in days.
        long sevenDaysAgo = System.currentTimeMillis() - (7 * 24 + 1) * 3600 * 1000L;
        // Written with the pattern yyyy-MM-dd HH:mm:ss in the JVM's default time zone.
        weekOld.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sevenDaysAgo)));
        TestServer.start().data().records("comment").add(weekOld);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", 102).putExtra("title", "第二条").putExtra("source", 0);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.comment_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // the header holds the most praised comment (2024), the row the week-old one
        assertEquals("2024-05-21 08:00:00", time(list, 0));
        assertEquals("7天前", time(list, 1));
    }

    @Test
    public void aSecondTapOnPraiseBeforeTheAnswerSendsNoSecondPraise() {
        NewsServer server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", 101).putExtra("title", "头条").putExtra("source", 0);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.comment_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        View header = list.getAdapter().getView(0, null, list);
        // Two taps with no main-thread work between them, so the second comes while the first
        // praise is still unanswered.
        header.findViewById(R.id.comment_prise_fl).performClick();
        header.findViewById(R.id.comment_prise_fl).performClick();
        // Waits one second of wall-clock time so that a second praise request, had one been sent,
        // would be counted too.
        final long answered = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(1, server.data().records("event").size());
        // The count shows 6 after the single praise.
        assertEquals("6", ((TextView) header.findViewById(R.id.newcomment_great_count)).getText().toString());
    }
}
