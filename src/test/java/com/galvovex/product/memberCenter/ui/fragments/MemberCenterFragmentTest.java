/*
 * Tests of the member center fragment added to a bare FragmentActivity, or to the Host activity
 * for the night-mode check. open waits until the member column list shows four rows from the stub
 * server. row builds a fresh view from the adapter, so it reflects the adapter's current state
 * rather than an old on-screen row. The tests check the guest and logged-in header, the red dot on
 * a column, which activity a tap starts, and the stored night-mode flag.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.Clicks;
import com.galvovex.product.R;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member center inside a FragmentActivity (the program has no screen hosting it). */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterFragmentTest {

    /** A screen of the program's kind: the night-mode switch restyles the BaseActivity it sits in. */
    public static class Host extends BaseActivity {
        /**
         * The BaseActivity hooks are filled only as far as needed to build a screen: a layout, no
         * title, no navigation-bar hiding, and empty callbacks.
         */
        @Override
        protected int getLayoutId() {
            // An existing layout is used only so the activity has content; the fragment itself is
            // added to android.R.id.content.
            return R.layout.base_list_fragment;
        }

        @Override
        protected void initParams(Bundle params) {
        }

        @Override
        protected boolean shouldHideNavigationBar() {
            return false;
        }

        @Override
        protected void initWidgets() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected boolean shouldShowTitle() {
            return false;
        }

        @Override
        protected String getHomeTitle() {
            return null;
        }

        @Override
        public void leftMoveEvent() {
        }

        @Override
        public void rightMoveEvent() {
        }
    }

    private FragmentActivity host;
    private ListView columns;

    private void open() {
        open(FragmentActivity.class);
    }

    private void open(Class<? extends FragmentActivity> type) {
        host = Robolectric.buildActivity(type).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MemberCenterFragment()).commitNow();
        columns = (ListView) host.findViewById(R.id.membercenter_group4);
        // The four columns arrive from the server asynchronously, so open returns only after they
        // are listed.
        TestServer.waitFor(() -> columns.getAdapter().getCount() == 4);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Passing null as the convertView makes the adapter inflate a new row each time.
        return columns.getAdapter().getView(position, null, columns);
    }

    @Test
    public void aGuestSeesTheLoginPromptAndTheMemberColumnsOfTheServer() {
        TestServer.start();
        open();
        assertEquals("登录", text(R.id.membercenter_name));
        assertEquals("登录后更加精彩", text(R.id.membercenter_title));
        String[] names = {"我的收藏", "我的评论", "我的活动", "夜间模式"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.left_item)).getText().toString());
        }
        Clicks.click(host.findViewById(R.id.membercenter_name));
        // getNextStartedActivity returns the intent the tap tried to start, which names the login
        // screen for a guest.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserSeesHisNameAndPoints() {
        TestServer.start();
        MemberTestBase.logIn("13900000002", "123456");
        open();
        assertEquals("老读者", text(R.id.membercenter_name));
        // The name comes from the login, but the points arrive in a later request and are
        // therefore waited for.
        TestServer.waitFor(() -> "5605积分".equals(text(R.id.membercenter_title)));

        // After logout a freshly opened fragment shows the guest prompt again.
        MemberTestBase.logOut();
        open();
        assertEquals("登录", text(R.id.membercenter_name));
    }

    @Test
    public void aColumnShowsARedDotUntilItIsOpened() {
        TestServer.start();
        open();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.left_item_reddoc).getVisibility());
        // The item click is given the row view and position 0, the first column.
        columns.performItemClick(row(0), 0, 0);
        Intent collect = shadowOf(host).getNextStartedActivity();
        assertEquals(MyMemberCenterActivity.class.getName(), collect.getComponent().getClassName());
        // The collect column opens the shared member-center activity with the collect type in its
        // extras.
        assertEquals(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT, collect.getIntExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, 0));
        // Running the main looper lets the posted red-dot update finish before a fresh row is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, row(0).findViewById(R.id.left_item_reddoc).getVisibility());

        // my comments need a logged-in user
        columns.performItemClick(row(1), 1, 1);
        // Opening the comments column as a guest starts the login screen instead.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNightModeRowSwitchesTheAppToNightMode() {
        TestServer.start();
        open(Host.class);
        ((ShSwitchView) row(3).findViewById(R.id.wiperswitch)).performClick();
        assertTrue(host.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).getBoolean("nightState", false));
        // The default night mode is process-wide AppCompat state, so it is reset to keep later
        // tests in day mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
