/*
 * Hosts a HomeFragmentPagerAdapter in a ViewPager that is the content of a FragmentActivity. After
 * the looper runs, the pager's child must be the first fragment's own view. After setFragments
 * with a one-item list, the pager must hold only the new fragment's view while the replaced
 * fragment stays added to the manager.
 */
package com.galvovex.product.home.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The pager shows the fragments' own views: the fragments are added without a container and their
 * views put into the pager; setFragments swaps the pages at once.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPagerAdapterTest {

    /**
     * A minimal fragment whose view is a TextView showing the text from its arguments, so each
     * page can be told apart by its text.
     */
    public static class TextFragment extends Fragment {
        /**
         * The text is kept in the arguments rather than a field, so it survives if the fragment
         * manager recreates the fragment through the no-argument constructor.
         */
        static TextFragment of(String text) {
            TextFragment f = new TextFragment();
            Bundle args = new Bundle();
            args.putString("text", text);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(getContext());
            view.setText(getArguments().getString("text"));
            return view;
        }
    }

    @Test
    public void pagesAreTheFragmentViewsAndSetFragmentsReplacesThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        TextFragment first = TextFragment.of("要闻");
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<Fragment>(Arrays.asList(first, TextFragment.of("读报"))));
        pager.setAdapter(adapter);
        // Runs the main looper so that any fragment transactions and layout the adapter queued
        // have happened before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(first.isAdded());
        assertSame(pager, first.getView().getParent());
        assertEquals("要闻", ((TextView) pager.getChildAt(0)).getText().toString());

        // A modifiable list with a single fragment; after the swap the pager must hold exactly one
        // child.
        List<Fragment> others = new ArrayList<Fragment>(Arrays.asList((Fragment) TextFragment.of("服务")));
        adapter.setFragments(others);
        ShadowLooper.idleMainLooper();

        assertEquals(1, pager.getChildCount());
        assertEquals("服务", ((TextView) pager.getChildAt(0)).getText().toString());
        // the page taken away only left the pager: its fragment stays added for a later return
        assertTrue(first.isAdded());
    }
}
