/*
 * Hosts one tab per column. The column list comes from the "columns" argument, and createFragments
 * builds a page for each through FragmentFactory. setupViewPager feeds those pages and the column
 * names to NewsFragmentPagerAdapter and links the TabLayout to the ViewPager. Pages and titles are
 * both built by walking columns in order, so tab i carries column i's name. The back button
 * finishes the host activity.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerFargment extends BaseFragment {

    @Bind(R.id.tablayout)
    TabLayout mTabLayout;

    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    private NewsFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Null until initArguments runs; while it stays null, initViews builds no pages.
     */
    List<Column> columns = null;

    public void showProgress() {

    }

    public void hideProgress() {

    }

    public void showMessage(String message) {

    }

    public void showWarning(String message) {

    }

    public void hideEmptyView() {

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

    @Override
    protected int getLayoutId() {
        return R.layout.tab_viewpager_fragment;
    }

    @OnClick({R.id.back_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                ((Activity) context).finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        if (columns != null) {
            fragments = createFragments(columns);
            setupViewPager(fragments);
        }
    }

    @Override
    protected void initArguments(Bundle extras) {
        columns = (List<Column>) extras.getSerializable("columns");
    }

    /**
     * 为每个栏目创建对应的fragment
     */
    private List<Fragment> createFragments(List<Column> columns) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < columns.size(); i ++) {
            Column column = columns.get(i);
            LogHelper.log(TAG, TAG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            // Appended in column order, which setupViewPager relies on when pairing pages with
            // titles.
            fragments.add(FragmentFactory.createFragment(column, null));
        }
        return fragments;
    }

    /**
     * 初始化NewsFragmentPagerAdapter
     */
    private void setupViewPager(List<Fragment> fragments) {
        ArrayList<String> titles = new ArrayList<String>();
        for (Column column : columns)
            titles.add(column.getColumnName());
        // The adapter is created once and later updated in place, so repeated setup keeps the same
        // ViewPager adapter. It uses the child fragment manager because the pages live inside this
        // fragment.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragmentsAndTitles(fragments,titles);
        }
        LogHelper.log(TAG, TAG + "--titles--" + titles.toString());

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(
                R.color.theme_color));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333),
                getResources().getColor(R.color.theme_color));
        
        // Linking comes last, after the adapter is set, so the TabLayout builds its tabs from the
        // adapter's titles.
        mTabLayout.setupWithViewPager(mViewpager);
    }

}
