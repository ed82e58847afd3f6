/*
 * Tests of the change-password screen, run after logging in the seeded account. Each test fills
 * the old, new and repeat fields and taps submit. The outcome is checked through the toast,
 * whether the screen finishes, and a login on the stub server.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;

import org.junit.Before;
import org.junit.Test;

public class EditPasswoedActivityTest extends MemberTestBase {

    private EditPasswoedActivity activity;

    @Before
    public void openChange() {
        // The login happens before the screen opens, because the change is made for the current
        // user.
        logIn("13800000001", "123456");
        activity = open(EditPasswoedActivity.class, null);
    }

    private void change(String old, String pwd, String repeat) {
        activity.personal_info_oldpassword.setText(old);
        activity.personal_info_et_newpassword.setText(pwd);
        activity.personal_info_et_repeat_password.setText(repeat);
        click(activity.submit);
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        change("123456", "654321", "654321");
        waitForToast("密码修改成功");
        assertTrue(activity.isFinishing());
        assertTrue(serverLogin("13800000001", "654321"));
    }

    @Test
    public void wrongOldPasswordAndMismatchKeepTheScreen() {
        change("123456", "654321", "654322");
        // The mismatch toast is read at once, without waiting, so this check runs locally before
        // any request is sent.
        assertEquals("两次输入的新密码不一致", toast());
        change("000000", "654321", "654321");
        waitForToast("旧密码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyNewPasswordsAreNotSubmitted() throws Exception {
        change("123456", "", "");
        assertEquals("请输入新密码", toast());
        // The pending work is run before the checks, so a request sent after all would already
        // show in the finish state and the server password.
        idle();
        assertFalse(activity.isFinishing());
        // The old password still logs in, showing that no change reached the server.
        assertTrue(serverLogin("13800000001", "123456"));
    }
}
