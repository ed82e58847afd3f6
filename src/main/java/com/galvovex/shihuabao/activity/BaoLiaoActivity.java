/*
 * Shows the tip-off page as a titled screen with the navigation bar visible by placing one
 * HomeBaoliaoFragment into its container. The params, data and move hooks of BaseActivity are left
 * empty.
 */
package com.galvovex.shihuabao.activity;

import android.os.Bundle;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.home.ui.HomeBaoliaoFragment;

/**
 * The tip-off (我要报料) screen of the drawer: hosts HomeBaoliaoFragment.
 */
public class BaoLiaoActivity extends BaseActivity {

    @Override
    protected void initParams(Bundle params) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baoliao;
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
        return getString(R.string.navigation_left_baoliao);
    }

    @Override
    protected void initWidgets() {
        // When the screen is recreated, the fragment manager restores the fragment already in the
        // container, so adding another here would stack a second copy on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_baoliao_container) != null)
            return;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_baoliao_container, new HomeBaoliaoFragment())
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
    }
}
