/*
 * Connects the login screen's views to its fields and sends their clicks to its one onClick
 * handler. bind looks up fourteen required views by resource id, casts each into the matching
 * field of the target, and gives ten of them a debouncing listener that forwards to
 * target.onClick. unbind sets the same fourteen fields back to null, so bind must run before the
 * target reads any of them.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the local view: the view is found and stored in its field, and then the
   * listener is attached to that same view. A listener line placed after a different lookup would
   * attach to the wrong view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source's layout. The quoted description
    // names the field, and also the method for clickable views, so that failure says which binding
    // broke.
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtLoginPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_password, "field 'edtLoginPassword'");
    target.edtLoginPassword = finder.castView(view, R.id.edt_login_password, "field 'edtLoginPassword'");
    view = finder.findRequiredView(source, R.id.newlogin_forget_password, "field 'newloginForgetPassword' and method 'onClick'");
    target.newloginForgetPassword = finder.castView(view, R.id.newlogin_forget_password, "field 'newloginForgetPassword'");
    // ButterKnife's debouncing listener ignores clicks that arrive before its re-enable step has
    // run. A quick double tap therefore reaches doClick once, and so reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        // target is declared final so the anonymous listener can capture it. Every clickable view
        // calls the same onClick, which tells the views apart by id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.newlogin_forget_password_tv, "field 'newLoginForgetPasswordTv' and method 'onClick'");
    target.newLoginForgetPasswordTv = finder.castView(view, R.id.newlogin_forget_password_tv, "field 'newLoginForgetPasswordTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // This view and the protocol label are bound as fields only, with no listener, so taps on them
    // do nothing.
    view = finder.findRequiredView(source, R.id.tv_thrid_login_top_msg, "field 'tvThridLoginTopMsg'");
    target.tvThridLoginTopMsg = finder.castView(view, R.id.tv_thrid_login_top_msg, "field 'tvThridLoginTopMsg'");
    view = finder.findRequiredView(source, R.id.img_checkbox, "field 'imgCheckbox' and method 'onClick'");
    target.imgCheckbox = finder.castView(view, R.id.img_checkbox, "field 'imgCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_userprotocol_text, "field 'tvLoginUserprotocolText'");
    target.tvLoginUserprotocolText = finder.castView(view, R.id.tv_login_userprotocol_text, "field 'tvLoginUserprotocolText'");
    view = finder.findRequiredView(source, R.id.tv_protocol_html, "field 'tvProtocolHtml' and method 'onClick'");
    target.tvProtocolHtml = finder.castView(view, R.id.tv_protocol_html, "field 'tvProtocolHtml'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_qq, "field 'llNewloginQq' and method 'onClick'");
    target.llNewloginQq = finder.castView(view, R.id.ll_newlogin_qq, "field 'llNewloginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_wx, "field 'llNewloginWx' and method 'onClick'");
    target.llNewloginWx = finder.castView(view, R.id.ll_newlogin_wx, "field 'llNewloginWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_wb, "field 'llNewloginWb' and method 'onClick'");
    target.llNewloginWb = finder.castView(view, R.id.ll_newlogin_wb, "field 'llNewloginWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_facebook, "field 'll_newlogin_facebook' and method 'onClick'");
    target.ll_newlogin_facebook = finder.castView(view, R.id.ll_newlogin_facebook, "field 'll_newlogin_facebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.edtLoginPhone = null;
    target.edtLoginPassword = null;
    target.newloginForgetPassword = null;
    target.newLoginForgetPasswordTv = null;
    target.tvThridLoginTopMsg = null;
    target.imgCheckbox = null;
    target.tvLoginUserprotocolText = null;
    target.tvProtocolHtml = null;
    target.btnRegist = null;
    target.btnLogin = null;
    target.llNewloginQq = null;
    target.llNewloginWx = null;
    target.llNewloginWb = null;
    target.ll_newlogin_facebook = null;
  }
}
