/*
 * Checks HomeYouZanWebViewActivity, which hosts a YouzanBrowser in flLeftYouzan, against
 * TestServer. pageCalls acts as the shop page's JavaScript by invoking, through reflection,
 * methods of the object registered as "YouzanBridge". The tests read the intents the activity
 * starts and call onActivityResult by hand to check a guest's login round trip.
 */
package com.galvovex.shihuabao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.memberCenter.ui.MemberTestBase;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HomeYouZanWebViewActivityTest {

    private HomeYouZanWebViewActivity activity;
    /**
     * The first child of flLeftYouzan, taken in setUp; every test reads its shadow.
     */
    private YouzanBrowser browser;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(HomeYouZanWebViewActivity.class).setup().get();
        browser = (YouzanBrowser) activity.flLeftYouzan.getChildAt(0);
    }

    /** Calls the shop page's YouzanBridge method as the page's JavaScript does. */
    private void pageCalls(String method, Object... args) throws Exception {
        Object bridge = shadowOf(browser).getJavascriptInterface("YouzanBridge");
        // Every declared method with that name is invoked with the same args; setAccessible is
        // needed when the bridge class or method is not public.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        TestServer.waitFor(() -> true);
    }

    @Test
    public void showsTheShopPageOfTheServer() throws Exception {
        String url = activity.getString(R.string.youZanMallUrl);
        assertEquals(url, shadowOf(browser).getLastLoadedUrl());
        assertTrue(HttpClient.getInstance().get(url).contains("石化主题笔记本 ¥29.00"));
        assertEquals("有赞商城", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());
    }

    @Test
    public void theShopsShareBecomesATextShare() throws Exception {
        // share(title, text, link) must become one ACTION_SEND whose text is the second argument
        // followed directly by the link, and whose subject is the title.
        pageCalls("share", "笔记本", "好物推荐：", "http://127.0.0.1:8089/koudaitong.com/v2/showcase/goods?id=101");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("好物推荐：http://127.0.0.1:8089/koudaitong.com/v2/showcase/goods?id=101", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("笔记本", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aGuestLogsInBeforeTheShopGetsTheUserAndCancellingStepsBack() throws Exception {
        // With no account logged in, getUserInfo starts NewLoginActivity for a result, with
        // isYouzanLogin set and the REQUEST_LOGIN code.
        pageCalls("getUserInfo");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("isYouzanLogin", false));
        assertEquals(HomeYouZanWebViewActivity.REQUEST_LOGIN, login.requestCode);

        shadowOf(browser).setCanGoBack(true); // the shop page that asked for the user
        // The count is read before the result, so the check sees exactly one extra goBack caused
        // by the cancel.
        int backs = shadowOf(browser).getGoBackInvocations();
        activity.onActivityResult(HomeYouZanWebViewActivity.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals(backs + 1, shadowOf(browser).getGoBackInvocations());

        // After a real login through the server, RESULT_OK makes the activity hand the user to the
        // page by evaluating JavaScript that calls onYouzanUser with the uid, here "1001".
        MemberTestBase.logIn("13800000001", "123456");
        activity.onActivityResult(HomeYouZanWebViewActivity.REQUEST_LOGIN, Activity.RESULT_OK, null);
        assertTrue(shadowOf(browser).getLastEvaluatedJavascript().contains("onYouzanUser(\"1001\")"));
    }
}
