/*
 * Pages a list of Fragments in a ViewPager, with a title per page for getPageTitle and one fixed
 * tab icon for NiceTabLayout. Each fragment is added to the FragmentManager without a container,
 * and its view is placed into the pager directly, serving as the page key. setFragmentsAndTitles
 * removes fragments missing from the new list, then swaps both lists. Because getItemPosition
 * returns POSITION_NONE, the pager then rebuilds every page.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.R;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends PagerAdapter implements NiceTabLayout.TabIconProvider {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;
    /**
     * Indexed in step with fragments; it must be at least as long, or getPageTitle throws.
     */
    private List<String> titles = new ArrayList<>();

    public NewsFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, ArrayList<String> titles) {
        super();
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getFragment(position);
        View view = null;
        // A null entry in the list yields a null page object instead of throwing.
        if (fragment != null) {
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getName());
                ft.commitAllowingStateLoss();
                // Runs the add at once so the fragment's view can be read just below.
                fragmentManager.executePendingTransactions();
            }
            // A view that still has a parent is not added again, which would throw
            // IllegalStateException.
            if (fragment.getView() != null && fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            view = fragment.getView();
        }
        return view;
    }

    public Fragment getFragment(int position) {
        // Records the last fragment requested, which is not necessarily the visible page.
        currentFragment = fragments.get(position);
        return currentFragment;
    }
    /**
     * Old fragments that are still added and absent from the new list are removed in one
     * transaction, run at once; fragments present in both lists stay added and keep their views.
     * The new list must not be null, since contains is called on it.
     */
    public void setFragmentsAndTitles(List<Fragment> fragments,List<String> titles) {
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment old : this.fragments) {
                if (old != null && old.isAdded() && !fragments.contains(old)) {
                    ft.remove(old);
                }
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getTabIconRes(int index) {
        // Every tab gets the same drawable, whatever the index.
        return R.drawable.icon;
    }
}
