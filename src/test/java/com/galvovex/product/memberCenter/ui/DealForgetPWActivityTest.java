/*
 * Tests of the forgotten-password screen, built on MemberTestBase and opened each time with a
 * phone number in its extras. A reset requests an SMS code, reads it from the latest "SMSSDK" log
 * line, fills phone, code and both password fields, and taps the button. Results are checked by
 * waiting for the toast, then by logging in on the stub server with the new and the old password.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;

import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DealForgetPWActivityTest extends MemberTestBase {

    private DealForgetPWActivity activity;

    @Before
    public void openReset() {
        Bundle extras = new Bundle();
        extras.putString("phone", "13800000001");
        activity = open(DealForgetPWActivity.class, extras);
    }

    /** Asks for a code for the phone and returns the one the SMS stand-in logs. */
    private String requestCode(String phone) {
        // The phone field is set before tapping, because the code request reads the number from
        // this field.
        activity.forgetpw_phone.setText(phone);
        click(activity.forgetpwGetSms);
        waitForToast("验证码已发送");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String log = logs.get(logs.size() - 1).msg;
        // The code is taken as the last six characters of the latest SMSSDK log message. This
        // works only if the message ends with a six-character code.
        return log.substring(log.length() - 6);
    }

    private void reset(String phone, String pwd) {
        // This overload requests a fresh code first, so each reset uses the code that was really
        // sent.
        reset(phone, requestCode(phone), pwd);
    }

    private void reset(String phone, String code, String pwd) {
        activity.forgetpw_phone.setText(phone);
        activity.forgetpw_sms_code.setText(code);
        activity.forgetpwPassword.setText(pwd);
        // Both password fields get the same value, so a mismatch check cannot be what fails the
        // reset.
        activity.forgetpwTwoPassword.setText(pwd);
        click(activity.forgetpwBtn);
    }

    @Test
    public void newPasswordIsSetOnTheServer() throws Exception {
        reset("13800000001", "newpass1");
        waitForToast("修改密码成功,请登录");
        assertTrue(activity.isFinishing());
        assertTrue(serverLogin("13800000001", "newpass1"));
        assertFalse(serverLogin("13800000001", "123456"));
    }

    @Test
    public void aWrongCodeKeepsThePassword() throws Exception {
        String code = requestCode("13800000001");
        // A wrong code is picked from the real one: if the real code is 111111 the test sends
        // 222222, otherwise 111111, so the sent code never matches.
        reset("13800000001", code.equals("111111") ? "222222" : "111111", "newpass1");
        waitForToast("获取验证码失败");
        assertTrue(serverLogin("13800000001", "123456"));
    }

    @Test
    public void unknownNumberFailsAndCodeRequestStartsTheCountdown() {
        // 13711112222 is not the seeded account, so the server-side reset fails.
        reset("13711112222", "newpass1");
        waitForToast("修改密码失败");
        activity.forgetpw_phone.setText("13800000001");
        click(activity.forgetpwGetSms);
        waitForToast("验证码已发送");
        // While the countdown runs the button text ends with "s", as in a seconds counter.
        assertTrue(activity.forgetpwGetSms.getText().toString().endsWith("s"));
    }
}
