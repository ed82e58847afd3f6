/*
 * Base for the member-center list pages: it inflates one list layout, and subclasses fill items
 * and set an adapter over it. The text view is the list's empty view, so it shows while the list
 * has no adapter or an empty one and hides once there are rows.
 */
package com.galvovex.shihuabao.memberCenter.ui.fragments;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A list of the member's things (member_list_fragment) with its empty-list message. */
public abstract class MemberListFragment extends BaseFragment {

    protected ListView listView;
    protected TextView tvEmpty;
    protected final List<HashMap<String, String>> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.member_list_fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
    }

    @Override
    protected void initViews() {
        listView = ButterKnife.findById(rootView, R.id.lv_member_list);
        tvEmpty = ButterKnife.findById(rootView, R.id.tv_member_empty);
        listView.setEmptyView(tvEmpty);
    }

    @Override
    protected void onInvisible() {
    }
}
