/*
 * Shows one SeeLiving item as a two-page ViewPager: page 0 is a live-picture fragment and page 1
 * is a comment list. Two tab buttons and swiping switch between them, and onClick and
 * onPageSelected keep the tab selection in step with the page. handleArguments stores the extras
 * and the item, and initData later reads both to build the fragments and the adapter and to report
 * view events, so it must come second. shareShow builds a link from string resources and the
 * picture fragment's image and summary. A committed comment refreshes the comment list.
 */
package com.galvovex.shihuabao.newsdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.comment.ui.CommentListFragment;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.shihuabao.newsdetail.fragments.DetailLivingPicFragment;
import com.galvovex.shihuabao.newsdetail.model.LivingRepository;
import com.galvovex.shihuabao.util.StringUtil;

import java.util.ArrayList;

public class LivingPicListItemDetailActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @Bind(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @Bind(R.id.see_list_item_detail_fragment_content)
    FrameLayout seeListItemDetailFragmentContent;
    @Bind(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;
    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_comment)
    ImageView seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    /**
     * isMyComment and fromGeTui only decide, in shareShow, whether the share link uses cid or aid.
     */
    private boolean isMyComment = false;
    private boolean fromGeTui = false;
    private SeeLiving living;
    private DetailLivingPicFragment livingPicFragment;
    private CommentListFragment commentListFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LivingPicPagerAdapter pagerAdapter;
    /**
     * The incoming extras bundle is kept, and initFragments adds comment keys to it and hands it
     * to CommentListFragment, so that fragment sees the original extras plus those keys.
     */
    private Bundle arguments;
    public String columnFullName;

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showError(String msg) {

    }

    public void showException(String msg) {

    }

    public void showNetError() {

    }

    @Override
    protected void handleArguments(Bundle bundle) {
        this.arguments = bundle;
        // A missing key yields null or false here; a null living then fails in initData at
        // living.fileId.
        this.living = (SeeLiving) bundle.getSerializable("seeLiving");
        this.isMyComment = bundle.getBoolean("isMyComment");
        this.fromGeTui = bundle.getBoolean("isFromGeTui");
        this.columnFullName = bundle.getString("columnFullName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.living_list_item_detail_activity;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return "直播";
    }

    @Override
    public void leftMoveEvent() {
    }

    /**
     * Only this move event closes the screen; leftMoveEvent does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected void initWidgets() {
        commentPresenter = new CommentPresenter(this, this);
    }

    @Override
    protected void initData() {
        // Tab 0 is selected up front because the pager starts on page 0, and setAdapter does not
        // call onPageSelected for it.
        seeListItemDetailBtnLiving.setSelected(true);
        initFragments();
        // With just two pages, an offscreen limit of 1 keeps both fragments alive while switching.
        viewpagerDetailFragmentContent.setOffscreenPageLimit(1);
        viewpagerDetailFragmentContent.addOnPageChangeListener(this);
        // The adapter reads the fragments list, so initFragments must have filled it before
        // setAdapter.
        pagerAdapter = new LivingPicPagerAdapter(getSupportFragmentManager());
        viewpagerDetailFragmentContent.setAdapter(pagerAdapter);
        // Integer.valueOf throws NumberFormatException for a non-numeric fileId; "42" becomes 42.
        commitJifenUserBehavior(Integer.valueOf(living.fileId));
        recordViewBehavior();
        LivingRepository.getInstance().reportEvent(living.fileId + "", "0", "0", "0");
    }

    private void initFragments() {
        // The picture fragment gets a fresh bundle with only seeLiving and aid, not the activity
        // extras.
        livingPicFragment = new DetailLivingPicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", living);
        bundle.putString("aid", living.fileId);

        // newsid comes from linkID, not fileId; a non-numeric linkID throws here.
        arguments.putInt("newsid", Integer.valueOf(living.linkID));
        arguments.putInt("sourceType", 1);
        arguments.putInt("articleType", 6);
        arguments.putString("topic", living.title);
        livingPicFragment.setArguments(bundle);
        // The order of adding sets the page indexes: picture is 0 and comments is 1, matching the
        // tab cases in onClick and onPageSelected.
        fragments.add(livingPicFragment);
        commentListFragment = new CommentListFragment();
        // The comment list gets a submit frame but replies disabled, along with sourceType 1 and
        // articleType 6.
        arguments.putBoolean("showSubmitFrame", true);
        arguments.putBoolean("canReply", false);
        arguments.putInt("newsid", Integer.valueOf(living.linkID));
        arguments.putInt("sourceType", 1);
        arguments.putInt("articleType", 6);
        arguments.putString("topic", living.title);
        commentListFragment.setArguments(arguments);
        fragments.add(commentListFragment);
    }

    @Override
    @OnClick({R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing, R.id.see_list_item_detail_back, R.id.see_list_item_detail_comment, R.id.see_list_item_detail_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_list_item_detail_btn_living:
                updateTabSelection(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 0);
                viewpagerDetailFragmentContent.setCurrentItem(0);
                break;
            case R.id.see_list_item_detail_btn_discussing:
                updateTabSelection(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 1);
                viewpagerDetailFragmentContent.setCurrentItem(1);
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_comment:
                // showCommentDialog(false) runs before bottomSheetDialog.show(), and the dialog
                // shown is the inherited bottomSheetDialog field.
                showCommentDialog(false);
                bottomSheetDialog.show();
                break;
            case R.id.see_list_item_detail_share:
                shareShow();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 leaves both tabs unchanged; with two pages that does not
        // occur.
        if (position == 0) {
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
        } else if (position == 1) {
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fragment的适配器
     */
    private class LivingPicPagerAdapter extends FragmentStatePagerAdapter {
        public LivingPicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getItem returns the instance built in initFragments instead of creating a new fragment
         * for each position.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void recordViewBehavior() {
        // A read is recorded only when ArticleReadChecker allows it, and fileId is parsed as a
        // number again here.
        if (ArticleReadChecker.shouldRecord(context)) {
            ArticleReadChecker.recordRead(context, Integer.valueOf(living.fileId));
        }
    }


    /**
     * 更新TAB按钮的选中状态
     */
    private void updateTabSelection(TextView startClubBtn, TextView compositionBtn, int index) {
        // An index other than 0 or 1 leaves both buttons as they were.
        switch (index) {
            case 0:
                startClubBtn.setSelected(true);
                compositionBtn.setSelected(false);
                break;
            case 1:
                startClubBtn.setSelected(false);
                compositionBtn.setSelected(true);
                break;
        }
    }

    public void shareShow() {
        String url;
        // Push-opened or own-comment entries use cid; all others use aid. For fileId "42" the link
        // is the global address with every "api/" removed, plus "live_detail?aid=42&" and the sid
        // string.
        if (fromGeTui || isMyComment) {
            url = getResources().getString(R.string.app_global_address).replace("api/", "") + "live_detail?cid=" + living.fileId + "&" + getResources().getString(R.string.sid);
        } else {
            url = getResources().getString(R.string.app_global_address).replace("api/", "") + "live_detail?aid=" + living.fileId + "&" + getResources().getString(R.string.sid);
        }

        // The sc value comes from the post_sid resource and app=1 is fixed, so every share link
        // ends with these two parameters.
        url += "&sc=" + getResources().getString(R.string.post_sid) + "&app=1";

        // columnFullName is null when the extra was absent, and it is passed on as is.
        ShareHelper.getInstance(LivingPicListItemDetailActivity.this).recordShare(columnFullName, living.fileId + "", "0", "3");
        // A null or empty image URL or summary from the picture fragment becomes "", and the third
        // argument is always empty.
        ShareHelper.getInstance(LivingPicListItemDetailActivity.this).showShare(StringUtil.isEmpty(livingPicFragment.getShareImageUrl()) ? "" : livingPicFragment.getShareImageUrl(), living.title, "", StringUtil.isEmpty(livingPicFragment.getShareSummary()) ? "" : livingPicFragment.getShareSummary(), url);

    }


    @Override
    public void onCommitResult(boolean isReply) {
        // The base handling runs first, then the list reloads; the null check covers a commit
        // before initData has created the fragment.
        super.onCommitResult(isReply);
        if (commentListFragment != null) {
            commentListFragment.refreshData();
        }
    }



}
