/*
 * Shows one local political column: it reads the column id and name from the launching bundle,
 * places a HomePoliticalFragment built with that id in the frame container, and uses the name as
 * the screen title.
 */
package com.galvovex.shihuabao.home.ui.political;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;

public class LocalPoliticalDetailActivity extends BaseActivity {

    private int columnId;
    private String columnName;

    @Bind(R.id.fl_local_political_detail_contaner)
    FrameLayout flLocalPoliticalDetailContaner;

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected void initParams(Bundle bundle) {
        // Both keys are the ones LocalPoliticalActivity puts into its intent when a grid cell is
        // tapped.
        columnId = bundle.getInt("localColumnId");
        columnName = bundle.getString("localColumnName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_political_detail;
    }

    @Override
    protected void initWidgets() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment and its bundle are built on every call, even when the check below finds a
        // fragment already in the container and nothing is committed.
        HomePoliticalFragment homePoliticalFragment = new HomePoliticalFragment();
        Bundle bundle=new Bundle();
        // The column id is passed as an int under "thisAttID", the key
        // HomeServiceFragment.initArguments reads.
        bundle.putInt("thisAttID",columnId);
        homePoliticalFragment.setArguments(bundle);
        // add() is used, not replace(); a fragment is added only when the container has none, so a
        // fragment restored by the system is kept.
        if (fragmentManager.findFragmentById(R.id.fl_local_political_detail_contaner) == null) {
            fragmentTransaction.add(R.id.fl_local_political_detail_contaner, homePoliticalFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData() {
        // The title is set here from the bundle, since getHomeTitle returns null.
        setTitle(columnName);
    }
}
