package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.shihuabao.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The menu drawer inside an Activity that takes its callbacks (the program has no screen hosting it). */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterNavigationDrawerFragmentTest {

    public static class Host extends FragmentActivity implements MemberCenterNavigationDrawerFragment.NavigationDrawerCallbacks {
    }

    private Host host;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void open() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MemberCenterNavigationDrawerFragment()).commitNow();
        final ListView list = (ListView) host.findViewById(R.id.list_left_drawer);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoginPromptTheMemberColumnsAndAnUnknownWeather() {
        open();
        assertEquals("立即登录", text(R.id.title_nickname_left));
        ListView list = (ListView) host.findViewById(R.id.list_left_drawer);
        assertEquals("我的评论", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.left_item)).getText().toString());
        assertEquals("  未知天气", text(R.id.left_weather_text));
    }

    @Test
    public void showsTheCachedWeather() {
        RuntimeEnvironment.getApplication().getSharedPreferences("weatherSp", Context.MODE_PRIVATE).edit()
                .putString("city", "宁波").putString("temperature", "25").putString("weather", "晴").commit();
        open();
        assertEquals("宁波", text(R.id.left_weather_city));
        assertEquals("25℃ 晴", text(R.id.left_weather_text));
    }
}
