/*
 * Tests of NewLoginActivity: password login and the saved account, server error reasons, form
 * checks before any request, registration by SMS code, third-party login, the protocol link, and
 * phone prefill. Each test gets a fresh login screen that the base class destroys afterwards.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class NewLoginActivityTest extends MemberTestBase {

    private NewLoginActivity activity;

    @Before
    public void openLogin() {
        activity = open(NewLoginActivity.class, null);
    }

    private void login(String phone, String password) {
        activity.edtLoginPhone.setText(phone);
        activity.edtLoginPassword.setText(password);
        click(activity.btnLogin);
    }

    @Test
    public void passwordLoginKeepsAccountAndOpensPersonalInfo() {
        login("13800000001", "123456");
        // Success finishes the screen, so the wait ends once login has gone through.
        TestServer.waitFor(() -> activity.isFinishing());
        Account account = activity.getAccountInfo();
        assertEquals(1001, account.getUid());
        // The nickname masks the middle four digits: 13800000001 becomes 138****0001.
        assertEquals("138****0001", account.getNickName());
        assertEquals("登录成功", toast());
        assertEquals(PersonalInfoActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void wrongPasswordAndUnknownNumberShowTheServersReason() {
        login("13800000001", "654321");
        waitForToast("密码错误");
        login("13711112222", "123456");
        waitForToast("该手机号未注册");
        // Neither failure leaves an account saved or closes the screen.
        assertNull(activity.getAccountInfo());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void formIsCheckedBeforeAnyRequest() {
        // These toasts are read at once without waiting, so each check must run on the click
        // before any request.
        login("", "123456");
        assertEquals("请输入手机号", toast());
        login("12345", "123456");
        assertEquals("手机号码格式错误", toast());
        login("13800000001", "");
        assertEquals("请输入密码", toast());
        // The agreement box starts ticked, so this click unticks it and the valid login below is
        // refused.
        click(activity.imgCheckbox);
        login("13800000001", "123456");
        assertEquals("请先同意用户协议", toast());
        assertNull(activity.getAccountInfo());
    }

    @Test
    public void smsCodeRegistrationOpensPasswordStepWithThePhone() {
        click(activity.btnRegist);
        AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // The registration page is an AlertDialog whose views are found by type order. The first
        // EditText is the phone, the first Button requests the code, and the second EditText takes
        // the code.
        collect(page.getWindow().getDecorView(), views);
        ((EditText) nth(views, EditText.class, 0)).setText("13755556666");
        click(nth(views, Button.class, 0));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // The code is taken as the last six characters of the newest SMSSDK log message.
        String log = logs.get(logs.size() - 1).msg;
        ((EditText) nth(views, EditText.class, 1)).setText(log.substring(log.length() - 6));
        click(page.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("13755556666", next.getStringExtra("phone"));
    }

    @Test
    public void thirdPartyLoginKeepsTheServersAccount() {
        click(activity.llNewloginQq);
        // llNewloginQq logs in without a form; the screen finishes once the server's account is
        // saved.
        TestServer.waitFor(() -> activity.isFinishing());
        Account account = activity.getAccountInfo();
        assertTrue(account.isIsThirdPartyLogin());
        assertEquals("QZone User", account.getNickName());
    }

    @Test
    public void protocolLinkOpensTheServersPage() throws Exception {
        click(activity.tvProtocolHtml);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The url extra is fetched to check that it leads to the user agreement page.
        assertTrue(HttpClient.getInstance().get(next.getStringExtra("url")).contains("时话宝用户协议"));
    }

    /**
     * Pre-order walk that includes the root, so views come out in layout order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View nth(List<View> views, Class<?> type, int n) {
        for (View v : views) {
            // Short-circuiting decrements n only for views of the type, so n is a zero-based match
            // index. With n = 1, the first EditText tests 1 == 0 and drops n to 0, and the second
            // one matches. Fewer matches throw.
            if (type.isInstance(v) && n-- == 0) {
                return v;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void thePhoneOfAPasswordLoginIsPrefilledOnTheNextLoginScreen() {
        login("13800000001", "123456");
        TestServer.waitFor(() -> activity.isFinishing());
        // A new screen instance still shows the phone of the last password login, so the value is
        // kept beyond the first activity.
        NewLoginActivity next = open(NewLoginActivity.class, null);
        assertEquals("13800000001", next.edtLoginPhone.getText().toString());
    }
}
