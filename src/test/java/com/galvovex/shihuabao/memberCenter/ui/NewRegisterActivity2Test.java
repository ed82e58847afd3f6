/*
 * Drives the second registration screen through its password form. Each test opens the screen for
 * a phone number passed as the "phone" extra, then fills both password fields and taps register
 * through submit. One test follows a successful signup to the next screen and then logs in on the
 * server with the same credentials. The others check that local password rules and a server
 * rejection keep the screen open and usable.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galvovex.shihuabao.TestServer;

import org.junit.Test;

public class NewRegisterActivity2Test extends MemberTestBase {

    /**
     * Every test needs the phone extra, so opening always goes through here rather than calling
     * open directly.
     */
    private NewRegisterActivity2 openFor(String phone) {
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        return open(NewRegisterActivity2.class, extras);
    }

    /**
     * Sets both fields before the click, because the screen compares them when register is tapped.
     */
    private static void submit(NewRegisterActivity2 a, String pwd, String confirm) {
        a.edtRegistPwdOne.setText(pwd);
        a.edtRegistPwdTwo.setText(confirm);
        click(a.btnRegist);
    }

    @Test
    public void registersThenLogsInWithTheSameCredentials() throws Exception {
        NewRegisterActivity2 a = openFor("13712345678");
        submit(a, "abc123", "abc123");
        TestServer.waitFor(() -> a.isFinishing());
        // The new account's nickname masks the phone number: 13712345678 keeps its first three and
        // last four digits, giving 137****5678.
        assertEquals("137****5678", a.getAccountInfo().getNickName());
        assertEquals(PersonalInfoActivity.class.getName(), nextStarted(a));
        assertTrue(serverLogin("13712345678", "abc123"));
    }

    @Test
    public void passwordRulesAndATakenNumberKeepTheScreen() {
        NewRegisterActivity2 a = openFor("13800000001");
        // "abc12" has five characters, below the six-to-fifteen range that the toast states.
        submit(a, "abc12", "abc12");
        assertEquals("密码长度须在6~15位之间", toast());
        submit(a, "abc123", "abc124");
        assertEquals("密码不一致", toast());
        submit(a, "abc123", "abc123");
        // Both passwords now pass the local checks, so only the server's answer for 13800000001
        // can produce this failure.
        waitForToast("注册失败");
        assertFalse(a.isFinishing());
    }

    @Test
    public void aTakenNumberLeavesTheRegisterButtonUsableForAnotherTry() {
        NewRegisterActivity2 a = openFor("13800000001");
        submit(a, "abc123", "abc123");
        waitForToast("注册失败");
        assertTrue("register button clickable after the failure", a.btnRegist.isClickable());
    }
}
