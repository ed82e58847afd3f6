/*
 * Hosts a small ListFragment in a plain activity and calls the base fragment's list hooks
 * directly, reading its refreshing, loadingMore and initialLoad flags and the list's footer count.
 */
package com.galvovex.product.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.shihuabao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The refresh / load-more rules of the other version's list fragments, through a small list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListBaseFragmentTest {

    public static class ListFragment extends NewsListBaseFragment {
        /**
         * Records in order which load callback the base fragment fired, so a test can check that
         * each ran once.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        protected int getLayoutId() {
            return R.layout.news_column_list_fragment;
        }

        @Override
        protected void initViews() {
            super.initViews();
            ListViewOfNews list = (ListViewOfNews) rootView.findViewById(R.id.newslist_fragment);
            // A one-item adapter gives the list a row before setupListView binds it to the
            // callbacks that fill calls.
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{"a"}));
            setupListView(list, new LoadCallback() {
                @Override
                public void onRefresh() {
                    calls.add("refresh");
                }

                @Override
                public void onLoadMore() {
                    calls.add("more");
                }
            });
        }

        @Override
        protected boolean isRefreshEnabled() {
            // Refresh and load-more are both switched on, so either kind of load can be started
            // from a test.
            return true;
        }

        @Override
        protected boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        protected void initArguments(Bundle arguments) {
        }

        @Override
        protected void lazyLoad() {
        }

        @Override
        protected void onVisible() {
        }

        @Override
        protected void onInvisible() {
        }
    }

    private ListFragment start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // commitNow runs initViews before start returns, so the flags and the list can be read at
        // once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void refreshAndLoadMoreExcludeEachOtherAndEndTheInitialLoad() {
        ListFragment fragment = start();
        assertTrue(fragment.initialLoad);

        // Reaching the bottom starts loading more and also ends the initial load.
        fragment.onGetBottom();
        assertTrue(fragment.loadingMore);
        assertFalse(fragment.refreshing);
        assertFalse(fragment.initialLoad);

        // A refresh while loading more clears loadingMore; the call log shows each callback fired
        // once, in order.
        fragment.onRefresh();
        assertTrue(fragment.refreshing);
        assertFalse(fragment.loadingMore);
        assertEquals("[more, refresh]", fragment.calls.toString());
    }

    @Test
    public void theLoadingFooterIsAddedOnceAndRemoved() {
        ListFragment fragment = start();
        // A second toggleFooter(true) must not add another footer, and toggleFooter(false) removes
        // the only one.
        fragment.toggleFooter(true);
        fragment.toggleFooter(true);
        assertEquals(1, fragment.listView.getFooterViewsCount());
        fragment.toggleFooter(false);
        assertEquals(0, fragment.listView.getFooterViewsCount());
    }
}
