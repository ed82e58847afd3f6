/*
 * Robolectric tests that check the order in which BaseAppCompatActivity calls a subclass's setup
 * hooks, and what it hands them. OrderActivity appends a tag to calls for each hook, and the tests
 * compare that list's text with the expected order. They also check that intent extras reach
 * initParams as a Bundle, that exitApp on the application finishes the screen, and that a zero
 * layout id makes create throw.
 */
package com.galvovex.shihuabao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatActivityTest {

    /**
     * Each hook adds one entry to calls. The whole setup order can then be checked as one string.
     */
    public static class OrderActivity extends BaseAppCompatActivity {
        final List<String> calls = new ArrayList<>();
        Bundle params;
        /**
         * NoLayoutActivity replaces this value with 0 from an instance initializer, which runs
         * after this field initializer.
         */
        int layoutId = R.layout.home_update_custom_view;

        @Override
        protected int getLayoutId() {
            calls.add("layout");
            return layoutId;
        }

        @Override
        protected void initParams(Bundle params) {
            this.params = params;
            // Records whether context is still null here. The expected "params:true" shows that
            // initParams runs before the base class sets context.
            calls.add("params:" + (context == null));
        }

        @Override
        protected boolean shouldHideNavigationBar() {
            return false;
        }

        @Override
        protected void initWidgets() {
            // true means the layout was already inflated when initWidgets ran.
            calls.add("widgets:" + (findViewById(R.id.tv_update_ok) != null));
        }

        @Override
        protected void initData() {
            calls.add("data");
        }
    }

    @Test
    public void createRunsParamsLayoutWidgetsDataInOrder() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("id", 7)).setup().get();
        // "layout" appears twice, so getLayoutId is read twice during setup, between initParams
        // and initWidgets.
        assertEquals("[params:true, layout, layout, widgets:true, data]", activity.calls.toString());
        assertEquals(7, activity.params.getInt("id"));
        assertEquals(activity.getApplication(), activity.getBaseApplication());
        assertNotNull(activity.getSwipeBackLayout().getParent());
    }

    @Test
    public void missingExtrasGiveAnEmptyBundleAndExitClosesRegisteredScreens() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Without extras, initParams still gets a non-null, empty Bundle.
        assertTrue(activity.params.isEmpty());
        ((ReaderApplication) activity.getApplication()).exitApp();
        // finishing after exitApp shows that setup registered this activity with the application.
        assertTrue(activity.isFinishing());
    }

    public static class NoLayoutActivity extends OrderActivity {
        { layoutId = 0; }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aZeroLayoutIdIsRefused() {
        ActivityController<NoLayoutActivity> controller = Robolectric.buildActivity(NoLayoutActivity.class);
        // create alone, without the later lifecycle steps, is enough to raise the expected
        // IllegalArgumentException.
        controller.create();
    }
}
