/*
 * Wires the member center screen with ButterKnife: bind finds each required view in the source,
 * casts nine of them into target fields, and routes clicks on the name, the login header,
 * settings, invite and myComment views to the target's one onClick; unbind nulls those nine
 * fields.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the four column groups and the account header; avatar, name, settings, invite and my comments share onClick.
 */
public class MemberCenterFragment$$ViewBinder<T extends MemberCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The four column groups are bound in order from group1 to group4, and a layout missing any of
    // them fails here with the quoted description.
    view = finder.findRequiredView(source, R.id.membercenter_group1, "field 'vMember_group1'");
    target.vMember_group1 = finder.castView(view, R.id.membercenter_group1, "field 'vMember_group1'");
    view = finder.findRequiredView(source, R.id.membercenter_group2, "field 'vMember_group2'");
    target.vMember_group2 = finder.castView(view, R.id.membercenter_group2, "field 'vMember_group2'");
    view = finder.findRequiredView(source, R.id.membercenter_group3, "field 'vMember_group3'");
    target.vMember_group3 = finder.castView(view, R.id.membercenter_group3, "field 'vMember_group3'");
    view = finder.findRequiredView(source, R.id.membercenter_group4, "field 'vMember_group4'");
    target.vMember_group4 = finder.castView(view, R.id.membercenter_group4, "field 'vMember_group4'");
    view = finder.findRequiredView(source, R.id.membercenter_title, "field 'membercenter_title'");
    target.membercenter_title = finder.castView(view, R.id.membercenter_title, "field 'membercenter_title'");
    // name is both a field and a click target; the same onClick receives each of the five click
    // sources, with the clicked view as p0.
    view = finder.findRequiredView(source, R.id.membercenter_name, "field 'name' and method 'onClick'");
    target.name = finder.castView(view, R.id.membercenter_name, "field 'name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.membercenter_login, "field 'loginHeader' and method 'onClick'");
    target.loginHeader = finder.castView(view, R.id.membercenter_login, "field 'loginHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rootView comes from layout_member and member from membercenter_member, so the field names
    // differ from their ids.
    view = finder.findRequiredView(source, R.id.layout_member, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.layout_member, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.membercenter_member, "field 'member'");
    target.member = finder.castView(view, R.id.membercenter_member, "field 'member'");
    // Settings, invite and myComment are looked up only to attach listeners; no field keeps them,
    // so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.membercenter_setting, "method 'onClick'");
    // Each listener is a DebouncingOnClickListener, which ignores a tap that comes before the
    // previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myComment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners stay attached to the views; clearing the fields lets the target drop its references
   * to them.
   */
  @Override
  public void unbind(T target) {
    target.vMember_group1 = null;
    target.vMember_group2 = null;
    target.vMember_group3 = null;
    target.vMember_group4 = null;
    target.membercenter_title = null;
    target.name = null;
    target.loginHeader = null;
    target.rootView = null;
    target.member = null;
  }
}
