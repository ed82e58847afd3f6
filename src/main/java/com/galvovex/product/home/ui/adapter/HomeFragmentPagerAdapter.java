/*
 * Shows a list of Fragments as ViewPager pages. Each fragment is added to the FragmentManager
 * without a container, and its view is then placed into the pager directly. The page key is the
 * fragment's view, so isViewFromObject compares views. getItemPosition returns POSITION_NONE, so
 * after setFragments the pager rebuilds every page.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    public HomeFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super();
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the fragment stays added to the FragmentManager, and its view is
        // reused when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getFragment(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getName());
            // executePendingTransactions runs the add at once so the fragment's view can exist
            // before it is read below; commitAllowingStateLoss lets the commit go through even
            // after state has been saved.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // Skips a view that still has a parent, since adding it again would make addView throw
        // IllegalStateException.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    public Fragment getFragment(int position) {
        // Records the last fragment requested, which is not necessarily the visible page.
        currentFragment = fragments.get(position);
        return currentFragment;
    }
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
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
}
