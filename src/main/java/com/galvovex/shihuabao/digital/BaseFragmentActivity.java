package com.galvovex.shihuabao.digital;

import com.galvovex.shihuabao.base.BaseActivity;

/**
 * Base of the screens that host e-paper fragments, in the terms those screens use: initViews, a
 * hidden or shown title with its text, and whether swiping back is on.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract void initViews();

    protected abstract boolean isTitleHidden();

    protected abstract String getToolbarTitle();

    protected abstract boolean isSwipeEnabled();

    @Override
    protected void initWidgets() {
        if (!isSwipeEnabled()) {
            getSwipeBackLayout().setEdgeTrackingEnabled(0);
        }
        initViews();
    }

    @Override
    protected boolean shouldShowTitle() {
        return !isTitleHidden();
    }

    @Override
    protected String getHomeTitle() {
        return getToolbarTitle();
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }
}
