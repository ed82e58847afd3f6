/*
 * Changes the logged-in user's password. The form is validated first, then the old and new
 * passwords are encoded and passed with the account and site id to EditPasswordPresenter. A modal
 * progress dialog is shown while the presenter works. The outcome arrives on EventBus as a
 * PasswordResultEvent: success shows the message and closes the screen, and failure goes to
 * onError, which shows a toast. EventBus registration is tied to initWidgets and onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.contract.EditPasswordView;
import com.galvovex.product.memberCenter.presenter.EditPasswordPresenter;
import com.galvovex.shihuabao.util.PasswordEncoder;
import com.galvovex.product.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditPasswoedActivity extends BaseActivity implements EditPasswordView {

    /**
     * A new dialog is built on each showProgress call. hideProgress and onError dismiss only the
     * latest one.
     */
    private MaterialDialog mProgressDialog;

    @Bind(R.id.personal_info_oldpassword)
    EditText personal_info_oldpassword;
    @Bind(R.id.personal_info_et_newpassword)
    EditText personal_info_et_newpassword;
    @Bind(R.id.personal_info_et_repeat_password)
    EditText personal_info_et_repeat_password;

    @Bind(R.id.editpassword_confirm)
    Button submit;


    private EditPasswordPresenter presenter;

    @OnClick({R.id.editpassword_confirm})
    public void onClick(View view) {
        // Nothing reaches the presenter unless validateForm returns true.
        if (validateForm()) {
            // 提交
            Account ac = getAccountInfo();
            // The repeat field is the one encoded here. validateForm has already checked that it
            // equals the new-password field after trimming.
            String newPassword = PasswordEncoder.encode(personal_info_et_repeat_password.getText().toString());
            String oldPassword = PasswordEncoder.encode(personal_info_oldpassword.getText().toString());
            presenter.changePassword(ac, oldPassword, newPassword, readApp.siteId);

        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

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
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected String getHomeTitle() {
        return "修改密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_password_update;
    }


    @Override
    protected void initWidgets() {
        // Required for onEventMainThread to receive PasswordResultEvent. The matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        presenter = new EditPasswordPresenter(this);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String error) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        ToastUtils.show(readApp.getApplicationContext(), error );
    }


    private void showProgressDialog(String msg) {
        // The dialog is not cancelable and shows an indeterminate spinner, so only hideProgress or
        // onError can close it.
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(msg)
                .cancelable(false)
                .progress(true, 0)
                .show();
    }



    @Subscribe
    public void onEventMainThread(MemberEvents.PasswordResultEvent event) {
        // The dialog is dismissed before either outcome. On failure, onError dismisses it again
        // and then shows the message.
        hideProgress();
        if (event.success) {
            ToastUtils.show(readApp.getApplicationContext(), event.message );
            finish();
        } else {
            onError(event.message);
        }
    }


    private boolean validateForm() {
        // Returns false at the first failed check and shows a toast for it. Checks run in order:
        // new password blank, old password blank, new length from 6 to 15, repeat mismatch. For
        // example, new "abc" with old "x" fails the length rule.
        boolean isValidated = false;

        String oldPass = this.personal_info_oldpassword.getText().toString().trim();
        String pass = this.personal_info_et_newpassword.getText().toString().trim();
        String reapet = this.personal_info_et_repeat_password.getText().toString().trim();

        if (StringUtils.isBlank(pass)) {
            ToastUtils.show(this, "请输入新密码");
            this.personal_info_et_newpassword.requestFocus();
            return isValidated;
        }

        if (!StringUtils.isBlank(pass)) {
            if (StringUtils.isBlank(oldPass)) {
                ToastUtils.show(this, "请输入旧密码");
                this.personal_info_oldpassword.requestFocus();
                this.personal_info_oldpassword.selectAll();
                return isValidated;
            } else if (!(pass.length() >= 6 && pass.length() <= 15)) {

                ToastUtils.show(this, "密码长度为6-15位");
                this.personal_info_et_repeat_password.requestFocus();
                this.personal_info_et_repeat_password.selectAll();
                return isValidated;
            }
        }


        // Both values were trimmed, so surrounding spaces do not count toward this match.
        if (!pass.equals(reapet)) {
            ToastUtils.show(this, "两次输入的新密码不一致");
            this.personal_info_et_repeat_password.requestFocus();
            this.personal_info_et_repeat_password.selectAll();
        } else
            isValidated = true;
        return isValidated;
    }
}
