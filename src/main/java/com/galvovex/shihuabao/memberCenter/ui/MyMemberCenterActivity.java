/*
 * Host screen that shows one member-center page, chosen by the integer stored under
 * MEMBER_CENTER_TYPE in the launch arguments. initData reads that type once, then sets the title
 * text and adds the matching fragment to the container.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.memberCenter.ui.fragments.MyCollectFragment;
import com.galvovex.shihuabao.memberCenter.ui.fragments.MyCommentListFragment;

public class MyMemberCenterActivity extends BaseActivity{

    private FragmentManager fragmentManager ;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    private int centerType ;
    /**
     * Only the comment and collect values get a title and a fragment below. Any other value leaves
     * the screen with empty title text and no page.
     */
    public final static  String MEMBER_CENTER_TYPE = "mctype";
    public final static  int MEMBER_CENTER_TYPE_COMMENT = 0x1;
    public final static  int MEMBER_CNETER_TYPE_COLLECT = 0x4;
    public final static int MEMBER_CENTER_TYPE_PRIVATELETTER = 0x7;
    private Bundle arguments = null ;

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
        return getString(R.string.person_center);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void initParams(Bundle arguments) {
        this.arguments = arguments ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initData() {
        // arguments must be non-null here. A missing key defaults to 0, which matches no case, so
        // the title is set to null and no fragment is added.
        centerType = arguments.getInt(MEMBER_CENTER_TYPE,0);
        fragmentManager = getSupportFragmentManager();
        setTitleByType(centerType);
        showFragmentByType(centerType);
    }

    private void setTitleByType(int type){
        String str = null ;
        switch (type){
            case MEMBER_CENTER_TYPE_COMMENT :
                str = getString(R.string.my_comment) ;
                break;
            case MEMBER_CNETER_TYPE_COLLECT :
                str = getString(R.string.my_save);
                break;
            //多种Member页面的判断在这里依次写
        }
        tvHomeTitle.setText(str);
    }
    private void showFragmentByType(int type){
        // Checking the container first avoids stacking a second page when the activity is
        // recreated, for example after a rotation, since the FragmentManager has then already
        // restored the earlier fragment.
        Fragment fragmentToAdd = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if(null == fragmentToAdd ){
            switch (type){
                case MEMBER_CENTER_TYPE_COMMENT :
                    fragmentToAdd = new MyCommentListFragment();
                    break;
                case MEMBER_CNETER_TYPE_COLLECT :
                    fragmentToAdd = new MyCollectFragment();
                    break;
                //多种Member页面的fragment判断在这里依次写
            }
            if(null != fragmentToAdd)
                fragmentManager.beginTransaction().add(R.id.fl_member_center_container,fragmentToAdd).commit();
        }
    }
}
