package com.galvovex.shihuabao.memberCenter.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvovex.shihuabao.R;
import com.galvovex.product.Clicks;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.util.PasswordEncoder;
import com.galvovex.stubserver.NewsServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared steps of the member screens' tests: the stand-in server, screens started by their Intent
 * and destroyed afterwards (so they leave no EventBus subscriber behind), login and logout.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MemberTestBase {

    protected NewsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        EventBus.getDefault().removeAllStickyEvents();
        Clicks.enable();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> type, android.os.Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Logs in as a user does: phone and password on the login screen, until it closes and the
     * login's points are reported (what it opens is dropped).
     */
    public static void logIn(String mobile, String password) {
        ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup();
        NewLoginActivity login = c.get();
        login.edtLoginPhone.setText(mobile);
        login.edtLoginPassword.setText(password);
        Clicks.click(login.btnLogin);
        TestServer.waitFor(() -> login.isFinishing()
                && EventBus.getDefault().getStickyEvent(MessageEvent.ScoreEvent.class) != null);
        shadowOf(login).clearNextStartedActivities();
        c.pause().stop().destroy();
    }

    /** Logs out as a user does: the logout button of the personal info screen. */
    public static void logOut() {
        ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        Clicks.click(c.get().findViewById(R.id.btn_personal_logout));
        c.pause().stop().destroy();
    }

    protected static void click(View v) {
        Clicks.click(v);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** @return whether the server logs the phone in with the plain password */
    protected static boolean serverLogin(String mobile, String password) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        p.put("password", PasswordEncoder.encode(password));
        return HttpClient.getInstance().post("http://127.0.0.1:" + NewsServer.PORT + "/api/login", p)
                .contains("\"success\":true");
    }
}
