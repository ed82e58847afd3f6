/*
 * Shows one author's name, duty and description and lets the reader follow or unfollow them
 * through FollowPresenter. initParams loads the author and the starting follow state; initWidgets
 * fills the texts, wires the buttons and attaches the presenter, which has to happen before any
 * tap reaches toggleFollow. A tap calls follow or unfollow; the presenter reports a start, which
 * sets running, and then a result map whose "success" entry decides whether isSubAuthor flips.
 * Every exit through finish hands the current state back to the caller.
 */
package com.galvovex.product.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.controller.FollowPresenter;
import com.galvovex.product.newsdetail.view.FollowView;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;

import java.util.HashMap;

/**
 * An article's author: name, duty and description, and following them. Extra
 * "current_focus_data" (FocusData); the result (1005) gives back "isSubAuthorInt", whether the
 * reader follows the author now.
 */
public class MyFocusDetaileActivity extends BaseActivity implements FollowView {

    /**
     * Passed as the result code, in place of RESULT_OK, on every finish.
     */
    public static final int RESULT_FOLLOW = 1005;

    private FocusData focusData;
    /**
     * Follow state shown on the button and returned from finish; changed only by a successful
     * result or by the presenter's set and clear callbacks.
     */
    private boolean isSubAuthor;
    /**
     * True from onFollowStart or onUnfollowStart until the matching result, so a second tap while
     * a request is out does nothing.
     */
    private boolean running;
    private Button followButton;
    private FollowPresenter presenter;

    @Override
    protected void initParams(Bundle params) {
        // Without the extra an empty FocusData is used (id 0, null texts, not followed), so later
        // reads of focusData never hit null.
        focusData = (FocusData) params.getSerializable("current_focus_data");
        if (focusData == null) {
            focusData = new FocusData();
        }
        isSubAuthor = focusData.getIsSubAuthor();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_detail;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return focusData.getName();
    }

    @Override
    protected void initWidgets() {
        ((TextView) ButterKnife.findById(this, R.id.focus_name)).setText(focusData.getName());
        ((TextView) ButterKnife.findById(this, R.id.focus_duty)).setText(focusData.getDuty());
        ((TextView) ButterKnife.findById(this, R.id.focus_desc)).setText(focusData.getDescription());
        followButton = ButterKnife.findById(this, R.id.focus_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        ButterKnife.findById(this, R.id.focus_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new FollowPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        showFollow();
    }

    private void toggleFollow() {
        Account account = ReaderApplication.getInstance().getAccountInfo();
        // A guest gets the prompt and the login screen, no request is sent and the follow state
        // stays as it was.
        if (account == null || account.getMember() == null) {
            ToastUtils.show(this, "请先登录");
            startActivity(new Intent(this, NewLoginActivity.class));
            return;
        }
        if (running) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", "" + ReaderApplication.siteId);
        params.put("userID", account.getMember().getUid());
        params.put("authorID", "" + focusData.getId());
        // The state at tap time picks the call, e.g. isSubAuthor true sends unfollow; unfollow
        // needs only site, user and author ids, while follow also sends both names.
        if (isSubAuthor) {
            presenter.unfollow(ReaderApplication.getInstance().accessToken, params);
        } else {
            params.put("userName", account.getMember().getUsername());
            params.put("authorName", focusData.getName());
            presenter.follow(ReaderApplication.getInstance().accessToken, params);
        }
    }

    private void showFollow() {
        followButton.setText(isSubAuthor ? "已关注" : "关注");
    }

    @Override
    public void onFollowStart() {
        running = true;
    }

    @Override
    public void onFollowResult(HashMap<String, String> data) {
        running = false;
        // Only the exact string "true" counts; the presenter turns a failed request or an
        // unreadable body into success=false, which lands here as the toast and leaves the state
        // unchanged.
        if ("true".equals(data.get("success"))) {
            isSubAuthor = true;
            showFollow();
        } else {
            ToastUtils.show(this, "添加关注失败,请稍后再试");
        }
    }

    @Override
    public void onUnfollowStart() {
        running = true;
    }

    @Override
    public void onUnfollowResult(HashMap<String, String> data) {
        running = false;
        if ("true".equals(data.get("success"))) {
            isSubAuthor = false;
            showFollow();
        } else {
            ToastUtils.show(this, "取消失败,请稍后再试");
        }
    }

    @Override
    public void clearFollowState() {
        isSubAuthor = false;
        showFollow();
    }

    @Override
    public void setFollowState(Boolean isSub) {
        isSubAuthor = isSub;
        showFollow();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // A boolean under this key, taken from the final state, so it reflects any follow change
        // made on this screen.
        data.putExtra("isSubAuthorInt", isSubAuthor);
        setResult(RESULT_FOLLOW, data);
        super.finish();
    }

    @Override
    public void leftMoveEvent() {
    }

    /**
     * Goes through the overridden finish, so the swipe also returns the follow state.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }
}
