/*
 * Binds NewRegisterActivity2's two password fields and its register button to their layout views.
 * Register-button clicks go to the activity's onClick, and unbind nulls all three fields.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class NewRegisterActivity2$$ViewBinder<T extends com.galvovex.shihuabao.memberCenter.ui.NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain all three ids or binding fails with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
    target.edtRegistPwdOne = finder.castView(view, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
    view = finder.findRequiredView(source, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
    target.edtRegistPwdTwo = finder.castView(view, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one. This adds to the activity disabling the button in submitRegister.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edtRegistPwdOne = null;
    target.edtRegistPwdTwo = null;
    target.btnRegist = null;
  }
}
