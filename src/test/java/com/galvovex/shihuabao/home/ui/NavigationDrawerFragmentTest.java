/*
 * Checks the left drawer of HomeActivity: a NavigationDrawerFragment whose ListView lists
 * NavigationItem entries, under a header showing nickname and points. The first test reads the
 * list order and taps two entries. It then posts sticky EventBus events for an account and for
 * score changes and reads the header after each. The second test logs in through NewLoginActivity
 * and waits for the header to show the points the server counts.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.shihuabao.digital.epaper.ui.EpapaerActivity;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.search.ui.SearchNewsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

    @Test
    public void drawerShowsVisibleItemsInOrderAndOpensTheirScreens() throws Exception {
        TestServer.start();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = controller.get();
        NavigationDrawerFragment drawer = a.mNavigationDrawerFragment;
        ListView list = drawer.listLeftDrawer;
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter, not from item views, so the order checked is the
        // adapter's own.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((NavigationItem) list.getAdapter().getItem(i)).getTitle());
        }
        // home_left_name sorted by its order field; the hidden 有赞商城 entry is left out
        assertEquals("[搜索, 数字报, 我的评论, 我的收藏, 我的活动, 积分商城, 我要报料, 设置]", titles.toString());
        // A guest sees the login prompt in place of a points count.
        assertEquals("登录赚积分", drawer.tvUserScore.getText().toString());

        // Clicks with a null view at position 0, 搜索, which opens search with columnId as the
        // string "0".
        list.performItemClick(null, 0, 0);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("columnId"));
        Thread.sleep(600); // past the click guard
        list.performItemClick(null, 1, 1);
        Intent paper = shadowOf(a).getNextStartedActivity();
        assertEquals(EpapaerActivity.class.getName(), paper.getComponent().getClassName());
        assertTrue(paper.getBooleanExtra("isHomeLeft", false));

        // a login reaches the drawer's header through the home screen's sticky event
        Account account = Account.objectFromData("{\"success\":true,\"uid\":7,\"nickName\":\"小石\",\"scores\":25600}");
        EventBus.getDefault().postSticky(new MessageEvent.AccountEvent(account));
        assertEquals("小石", drawer.titleNicknameLeft.getText().toString());

        // points: a positive addScore is added, a total replaces; 10000 and more show in 万
        a.updateAccountInfo(Account.objectToString(account));
        EventBus.getDefault().postSticky(new MessageEvent.ScoreEvent(20, -1));
        assertEquals("2万积分", drawer.tvUserScore.getText().toString());
        assertEquals(25620, a.getAccountInfo().getScores());
        // A second argument of 800 is a total and replaces the count; being under 10000, it is
        // shown as is.
        EventBus.getDefault().postSticky(new MessageEvent.ScoreEvent(20, 800));
        assertEquals("800积分", drawer.tvUserScore.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void afterLoginTheDrawerShowsThePointsTheMallCounts() throws Exception {
        TestServer.start();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final NavigationDrawerFragment drawer = controller.get().mNavigationDrawerFragment;
        // As a guest, tapping the nickname starts the login screen. Its intent is reused to build
        // NewLoginActivity directly, since Robolectric only records started activities.
        Clicks.click(drawer.titleNicknameLeft);
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
        ((TextView) screen.findViewById(R.id.edt_login_phone)).setText("13900000002");
        ((TextView) screen.findViewById(R.id.edt_login_password)).setText("123456");
        Clicks.click(screen.findViewById(R.id.btn_login));

        // the account's 5600 and 5 for the login, as the mall's page counts them
        TestServer.waitFor(() -> "5605积分".equals(drawer.tvUserScore.getText().toString()));
        // Cross-checks the figure against the mall's score page for the same user, uid 1002.
        assertTrue(HttpClient.getInstance().get(controller.get().getString(R.string.app_website) + "/myScore?uid=1002")
                .contains(">5605</p>"));
        controller.pause().stop().destroy();
    }
}
