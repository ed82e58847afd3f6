/*
 * Checks the entries of MyInteractionActivity using helpers from MemberTestBase (open, click,
 * nextStarted, logIn). Each tap is preceded by a 600 ms sleep so the app's click guard accepts it,
 * and each test then reads the activity that the tap starts.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;

import org.junit.Test;

public class MyInteractionActivityTest extends MemberTestBase {

    @Test
    public void collectionOpensDirectlyAndCommentsAskForLogin() throws Exception {
        MyInteractionActivity a = open(MyInteractionActivity.class, null);
        Thread.sleep(600); // past the app's click guard
        // Collection opens MyMemberCenterActivity with "mctype" set to the collect constant; 0 is
        // only the default, read when the extra is absent.
        click(a.findViewById(R.id.layout_my_collect));
        Intent collect = shadowOf(a).getNextStartedActivity();
        assertEquals(MyMemberCenterActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT, collect.getIntExtra("mctype", 0));
        // Sleeps again because the guard also spans two taps in a row.
        Thread.sleep(600);
        // With no user logged in, comments lead to the login screen instead.
        click(a.findViewById(R.id.layout_my_comment));
        assertEquals(NewLoginActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void myActivitiesPageIsSignedForTheLoggedInUser() throws Exception {
        // The login comes first because the started page's "url" extra is fetched straight from
        // the server, and the answer must hold that user's activity list.
        logIn("13800000001", "123456");
        MyInteractionActivity a = open(MyInteractionActivity.class, null);
        Thread.sleep(600);
        click(a.findViewById(R.id.layout_my_activity));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeServiceWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(HttpClient.getInstance().get(page.getStringExtra("url")).contains("端午亲子包粽子活动"));
    }
}
