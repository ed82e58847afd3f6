/*
 * Opens JoinActivity, the campaign entry form, with a bean from
 * NewsActivityDetailActivityTest.bean, fills name and phone, presses OK, then checks the toasts,
 * whether the form finishes and the join records on the stub server. A guest is sent to the login
 * screen on opening, and a logged-in user's entry is stored under their user id. An empty name or
 * a malformed phone is refused without storing anything, and a second entry with a phone already
 * stored is turned down by the server.
 */
package com.galvovex.product.campaign.ui;

import android.content.Intent;
import android.widget.EditText;

import com.galvovex.product.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.stubserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {

    private NewsServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private JoinActivity open(int articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinActivity.class);
        // The campaign's fileId and the articleId are the same number, 801 in every test here.
        intent.putExtra("data", NewsActivityDetailActivityTest.bean(articleId, 1));
        intent.putExtra("articleId", articleId);
        intent.putExtra("deviceId", "dev-1");
        return Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
    }

    private void submit(JoinActivity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.phonenum)).setText(phone);
        activity.findViewById(R.id.ok).performClick();
        // Runs queued main-thread work so a refusal toast is there before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGuestIsSentToTheLoginScreenFirst() {
        JoinActivity activity = open(801);
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEntryIsStoredByTheServerUnderTheUserAndClosesTheForm() {
        MemberTestBase.logIn("13800000001", "123456");
        final JoinActivity activity = open(801);
        submit(activity, "张三", "13912345678");
        // The form finishing is what the test waits on before reading the stored entry.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("成功参加活动", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data().records("join").size());
        assertEquals("13912345678", server.data().records("join").get(0).get("phone").getAsString());
        // 1001 is the user id the test expects for the account logged in above.
        assertEquals("1001", server.data().records("join").get(0).get("userID").getAsString());
    }

    @Test
    public void badInputIsRefusedAndARepeatedPhoneIsTurnedDown() {
        MemberTestBase.logIn("13800000001", "123456");
        final JoinActivity activity = open(801);
        // Neither refused input reaches the server, as the empty join records show afterwards.
        submit(activity, "", "13912345678");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        submit(activity, "张三", "12345");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.data().records("join").isEmpty());

        submit(activity, "张三", "13912345678");
        TestServer.waitFor(activity::isFinishing);
        // A new form for the same campaign with another name but the same phone: the server's
        // error toast shows, the form stays open and the record count stays at 1.
        final JoinActivity again = open(801);
        submit(again, "李四", "13912345678");
        TestServer.waitFor(() -> "系统错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.data().records("join").size());
    }
}
