/*
 * Shows one news column's list in a full screen activity with a title bar. initParams takes the
 * column object from the launch extras and uses its name as the title. initData places a
 * NewsColumnListFragment carrying that same column into the content frame. A right move event
 * closes the screen, and a left move does nothing.
 */
package com.galvovex.shihuabao.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsColumnListFragment;

public class NewsListActivity extends BaseActivity {
    @Bind(R.id.layout_newslist_content)
    FrameLayout layout_newslist_content;
    private Column column;
    private String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newslist;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return title;
    }

    @Override
    protected void initParams(Bundle params) {
        // The launching intent's extras supply the column. Without one, column stays null and the
        // title stays empty.
        if (params != null) {
            column = (Column) params.getSerializable("column");
            if (column != null)
                title = column.getColumnName();
        }
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        this.finish();
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initData() {
        // The frame can already hold a fragment, as it does after the activity is recreated and
        // the fragment manager restores it, and adding another would stack a second list on top.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_newslist_content) != null)
            return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NewsColumnListFragment columnNewslistFragment = new NewsColumnListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        columnNewslistFragment.setArguments(bundle);
        ft.add(R.id.layout_newslist_content, columnNewslistFragment);
        // Unlike commit, this does not throw when the activity's state has already been saved, but
        // the addition may then be lost.
        ft.commitAllowingStateLoss();

    }
}
