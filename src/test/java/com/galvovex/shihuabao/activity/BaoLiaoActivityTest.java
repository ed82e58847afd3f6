/*
 * Submits tips through BaoLiaoActivity's form and checks both the app's reaction and what the
 * local server keeps under "baoliao". setUp starts the server with cleared records and builds the
 * activity; send() fills in content and phone, clicks submit, waits for any toast and returns its
 * text, so each case is judged by that toast together with the stored records. The last test posts
 * to the server directly to check the server's own validation.
 */
package com.galvovex.shihuabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.stubserver.NewsServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** BaoLiaoActivity and the HomeBaoliaoFragment it hosts: a tip goes to the server, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoActivityTest {
    private NewsServer server;
    /**
     * Kept so that one test can take the activity through pause, stop and destroy.
     */
    private ActivityController<BaoLiaoActivity> controller;
    private BaoLiaoActivity activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        controller = Robolectric.buildActivity(BaoLiaoActivity.class).setup();
        activity = controller.get();
    }

    private String send(String content, String phone) {
        // Resets the toasts first so that the wait cannot pass on an earlier toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edt_baoliao_content)).setText(content);
        ((EditText) activity.findViewById(R.id.edt_baoliao_phone)).setText(phone);
        activity.findViewById(R.id.btn_baoliao_commit).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private List<JsonObject> tips() {
        return server.data().records("baoliao");
    }

    @Test
    public void sentTipIsStoredAndTheFormCleared() {
        assertEquals("我要报料", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
        // The content is sent with spaces around it and stored trimmed; with no login the uid is
        // recorded as "0", and the content box is emptied after success.
        assertEquals(activity.getString(R.string.baoliao_submit_success), send("  化工园区夜间排放异味  ", "13800000000"));
        assertEquals(1, tips().size());
        assertEquals("化工园区夜间排放异味", tips().get(0).get("content").getAsString());
        assertEquals("13800000000", tips().get(0).get("phone").getAsString());
        assertEquals("0", tips().get(0).get("uid").getAsString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_baoliao_content)).getText().toString());
    }

    @Test
    public void tipAnsweredAfterTheUserLeftIsDroppedQuietly() throws Exception {
        ((EditText) activity.findViewById(R.id.edt_baoliao_content)).setText("路灯不亮");
        activity.findViewById(R.id.btn_baoliao_commit).performClick();
        // The activity is destroyed while its request is still in flight; the test passes if
        // handling the later answer throws nothing.
        controller.pause().stop().destroy();
        TestServer.waitFor(() -> !tips().isEmpty());
        Thread.sleep(300); // the answer's way back
        // Runs the late answer's callbacks after the activity was destroyed.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyOrTooLongTipIsRefusedBeforeSending() {
        assertEquals(activity.getString(R.string.baoliao_input_content), send("   ", ""));
        // A 1001-character tip is refused on the device like an empty one, and neither reaches the
        // server.
        char[] tooLong = new char[1001];
        java.util.Arrays.fill(tooLong, '料');
        assertEquals(activity.getString(R.string.baoliao_content_too_long), send(new String(tooLong), ""));
        assertTrue(tips().isEmpty());
    }

    @Test
    public void tipRefusedByServerKeepsTheText() {
        // A phone field without digits is sent and refused; the form keeps the text for another
        // try.
        assertEquals(activity.getString(R.string.upload_fail_replay), send("路面塌陷", "电话号码"));
        assertTrue(tips().isEmpty());
        assertEquals("路面塌陷", ((EditText) activity.findViewById(R.id.edt_baoliao_content)).getText().toString());
    }

    @Test
    public void serverChecksTheTipItself() throws Exception {
        // Builds the endpoint from the same app_global_address the app uses.
        String url = activity.getString(R.string.app_global_address) + "postBaoliao";
        HashMap<String, String> params = new HashMap<String, String>();
        // 1001 NUL characters, each replaced by 'x', make an over-long content that the server
        // rejects.
        params.put("content", new String(new char[1001]).replace('\0', 'x'));
        assertTrue(HttpClient.getInstance().post(url, params).contains("\"success\":false"));
        params.put("content", "ok");
        // A phone number containing + and - is accepted, and the server answers with the new tip's
        // id 1.
        params.put("phone", "+86-138");
        assertTrue(HttpClient.getInstance().post(url, params).contains("\"id\":1"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, tips().size());
    }
}
