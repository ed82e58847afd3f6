/*
 * Checks the personal info screen for a member who is already logged in. The @Before step logs in
 * and then opens the screen, so every test starts with an account present. One test reads the
 * server's profile into the form and saves an edited nickname, and the other logs out.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.TestServer;

import org.junit.Before;
import org.junit.Test;

public class PersonalInfoActivityTest extends MemberTestBase {

    private PersonalInfoActivity activity;

    @Before
    public void openInfo() {
        logIn("13900000002", "123456");
        activity = open(PersonalInfoActivity.class, null);
    }

    @Test
    public void showsTheServersInfoAndSavesANewNickName() {
        EditText nick = activity.findViewById(R.id.et_personal_nickname);
        // The nickname arrives from the server after the screen opens, so the test polls for it
        // instead of reading the field at once.
        TestServer.waitFor(() -> "老读者".equals(nick.getText().toString()));
        assertEquals("5600", ((TextView) activity.findViewById(R.id.tv_personal_scores)).getText().toString());
        nick.setText("新昵称");
        click(activity.findViewById(R.id.btn_personal_save));
        waitForToast("已保存");
        // The save must update the locally held account as well as show the toast, and this
        // assertion checks that.
        assertEquals("新昵称", activity.getAccountInfo().getNickName());
    }

    @Test
    public void logoutForgetsTheAccount() {
        click(activity.findViewById(R.id.btn_personal_logout));
        // All three effects of logout are asserted right after the click with no wait: account
        // cleared, application login flag off, screen finishing.
        assertNull(activity.getAccountInfo());
        assertFalse(ReaderApplication.getInstance().isLogins);
        assertTrue(activity.isFinishing());
    }
}
