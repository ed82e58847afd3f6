/*
 * Shows the e-paper screen by placing one EpaperFragment into R.id.fl_epager_content during
 * initData, with the isHomeLeft flag set so the fragment shows a back button.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.digital.BaseFragmentActivity;

public class EpapaerActivity extends BaseFragmentActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A fragment is already in the container when the activity is recreated and the manager
        // has restored it, so a second one is not added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_epager_content) != null)
            return;
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        EpaperFragment addFragment = new EpaperFragment();
        Bundle bundle =new Bundle();;
        // True makes the fragment's slide-left button finish this activity instead of toggling the
        // home drawer.
        bundle.putBoolean("isHomeLeft",true);
        addFragment.setArguments(bundle);
        beginTransaction.add(R.id.fl_epager_content, addFragment);
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epaper;
    }

    @Override
    protected void initParams(Bundle parms) {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected boolean isTitleHidden() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

}
