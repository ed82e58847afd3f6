/*
 * Tests of the navigation drawer fragment added to a HomeActivity, run against the stub server.
 * open waits for the four member columns, then reads texts from the drawer's root view. The tests
 * cover the guest header, the column names, the weather line without and with cached weather, and
 * the login screen a guest reaches by tapping the header.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.Clicks;
import com.galvovex.product.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.home.ui.HomeActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The menu drawer on the home screen, the host it names (the program does not add it there itself). */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterNavigationDrawerFragmentTest {

    private HomeActivity host;
    private View drawer;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void open() {
        // HomeActivity is fully set up first, then the drawer fragment is committed synchronously
        // into its content area.
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MemberCenterNavigationDrawerFragment fragment = new MemberCenterNavigationDrawerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lookups go through the fragment's own view, so the drawer's ids are found even if the
        // host has views with the same ids.
        drawer = fragment.getView();
        final ListView list = (ListView) drawer.findViewById(R.id.list_left_drawer);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
    }

    private String text(int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoginPromptTheMemberColumnsAndAnUnknownWeather() {
        open();
        assertEquals("立即登录", text(R.id.title_nickname_left));
        ListView list = (ListView) drawer.findViewById(R.id.list_left_drawer);
        assertEquals("我的评论", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.left_item)).getText().toString());
        // The unknown-weather text starts with two spaces, and the assertion includes them.
        assertEquals("  未知天气", text(R.id.left_weather_text));
        // a guest's tap on the header opens the login
        Clicks.click(drawer.findViewById(R.id.title_nickname_left));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheCachedWeather() {
        // commit writes the weather synchronously before the drawer opens, so the drawer finds it
        // on its first read.
        RuntimeEnvironment.getApplication().getSharedPreferences("weatherSp", Context.MODE_PRIVATE).edit()
                .putString("city", "宁波").putString("temperature", "25").putString("weather", "晴").commit();
        open();
        assertEquals("宁波", text(R.id.left_weather_city));
        // The cached temperature and weather are joined as "25℃ 晴", with the degree sign added
        // after the number.
        assertEquals("25℃ 晴", text(R.id.left_weather_text));
    }
}
