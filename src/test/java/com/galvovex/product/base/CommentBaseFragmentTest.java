/*
 * Hosts a bare CommentBaseFragment subclass in a plain activity and sends comments through its
 * bottom-sheet dialog to the stub server, checking the sourceType and parentID of each stored
 * record. host builds the fragment from the isPdf and sourceType arguments; send opens the dialog,
 * types the text, presses send, waits until the server holds one more comment record and returns
 * that record.
 */
package com.galvovex.product.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CommentBaseFragmentTest {

    /** The smallest screen with the fragment's comment box. */
    public static class Host extends CommentBaseFragment {
        @Override
        protected void handleArguments(Bundle bundle) {
        }

        @Override
        protected void lazyLoad() {
        }

        @Override
        protected void onVisible() {
        }

        @Override
        protected void onInvisible() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_comment;
        }

        @Override
        protected void initViews() {
            // The presenter, built from this fragment and its activity, is the only thing Host
            // sets up.
            commentPresenter = new CommentPresenter(this, getActivity());
        }
    }

    private static Host host(boolean isPdf, String sourceType) {
        Host fragment = new Host();
        Bundle args = new Bundle();
        args.putInt("newsid", 101);
        args.putBoolean("isPdf", isPdf);
        args.putString("sourceType", sourceType);
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Added without a container, so the fragment has no place in the activity's views;
        // commitNow runs its lifecycle at once so the dialog can be used as soon as host returns.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "comments").commitNow();
        return fragment;
    }

    @Before
    public void openClicks() {
        // The send button is pressed with performClick rather than Clicks.click, so the debounced
        // listeners are switched on before each test.
        Clicks.enable();
    }

    private static JsonObject send(NewsServer server, Host fragment, boolean news, String text) {
        // The record count to wait for after this send: with 2 comments stored, the third is
        // awaited at size 3 and read at index 2.
        final int count = server.data().records("comment").size() + 1;
        fragment.showCommentDialog(news);
        // The dialog is shown explicitly after showCommentDialog, before its views are looked up.
        fragment.bottomSheetDialog.show();
        ((TextView) fragment.bottomSheetDialog.findViewById(R.id.comment_init_edit)).setText(text);
        fragment.bottomSheetDialog.findViewById(R.id.comment_btn_right).performClick();
        TestServer.waitFor(() -> server.data().records("comment").size() == count);
        // Runs pending main-thread work so the fragment handles the server's answer before the
        // next send or assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return server.data().records("comment").get(count - 1);
    }

    @Test
    public void explicitSourceTypeOneBeatsPdfWhichBeatsOtherTypes() {
        NewsServer server = TestServer.start();
        // Per the asserts, sourceType "1" is sent as is even for a PDF, a PDF with type "2" sends
        // "3", and a non-PDF with no type sends "0".
        assertEquals("1", send(server, host(true, "1"), false, "一").get("sourceType").getAsString());
        assertEquals("3", send(server, host(true, "2"), false, "二").get("sourceType").getAsString());
        assertEquals("0", send(server, host(false, null), false, "三").get("sourceType").getAsString());
    }

    @Test
    public void newsModeRepliesToTheTargetWithItsHint() {
        NewsServer server = TestServer.start();
        Host fragment = host(false, "2");
        // Sets reply target 9001 with its hint; with news true the dialog shows that hint, the
        // record's parentID is 9001 and the "2" sourceType argument is sent unchanged.
        fragment.setCommentTarget(9001, "101", "0", "回复读者小张");
        JsonObject reply = send(server, fragment, true, "同意");
        assertEquals("回复读者小张", ((TextView) fragment.bottomSheetDialog.findViewById(R.id.comment_init_edit)).getHint().toString());
        assertEquals(9001, reply.get("parentID").getAsInt());
        assertEquals("2", reply.get("sourceType").getAsString());
    }
}
