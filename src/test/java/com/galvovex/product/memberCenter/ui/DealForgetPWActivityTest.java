package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;

import org.junit.Before;
import org.junit.Test;

public class DealForgetPWActivityTest extends MemberTestBase {

    private DealForgetPWActivity activity;

    @Before
    public void openReset() {
        Bundle extras = new Bundle();
        extras.putString("phone", "13800000001");
        activity = open(DealForgetPWActivity.class, extras);
    }

    private void reset(String phone, String pwd) {
        activity.forgetpw_phone.setText(phone);
        activity.forgetpw_sms_code.setText("123456");
        activity.forgetpwPassword.setText(pwd);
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
    public void unknownNumberFailsAndCodeRequestStartsTheCountdown() {
        reset("13711112222", "newpass1");
        waitForToast("修改密码失败");
        activity.forgetpw_phone.setText("13800000001");
        click(activity.forgetpwGetSms);
        waitForToast("验证码已发送");
        assertTrue(activity.forgetpwGetSms.getText().toString().endsWith("s"));
    }
}
