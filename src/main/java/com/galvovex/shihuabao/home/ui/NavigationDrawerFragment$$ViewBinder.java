/*
 * Connects NavigationDrawerFragment's drawer header views to their fields and sends their clicks
 * to its onClick. bind looks up each view by id in the source, casts it to the field's type and
 * stores it on the target. The avatar, nickname, score label and share row also get a debouncing
 * click listener that calls target.onClick, while the list view is only stored. unbind clears the
 * same five fields, so the fragment must not touch them afterwards.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.view.NewUIRoundImageView;

public class NavigationDrawerFragment$$ViewBinder<T extends NavigationDrawerFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // inflated layout, so each of these ids must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft' and method 'onClick'");
        target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.title_nickname_left, "field 'titleNicknameLeft' and method 'onClick'");
        target.titleNicknameLeft = finder.castView(view, R.id.title_nickname_left, "field 'titleNicknameLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_user_score, "field 'tvUserScore' and method 'onClick'");
        target.tvUserScore = finder.castView(view, R.id.tv_user_score, "field 'tvUserScore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The drawer list is stored without a listener because the fragment sets up its item
        // clicks itself.
        target.listLeftDrawer = finder.castView(finder.findRequiredView(source, R.id.list_left_drawer, "field 'listLeftDrawer'"), R.id.list_left_drawer, "field 'listLeftDrawer'");
        view = finder.findRequiredView(source, R.id.tv_shareto_friend, "field 'tv_shareto_friend' and method 'onClick'");
        target.tv_shareto_friend = finder.castView(view, R.id.tv_shareto_friend, "field 'tv_shareto_friend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.loginHeadLeft = null;
        target.titleNicknameLeft = null;
        target.tvUserScore = null;
        target.listLeftDrawer = null;
        target.tv_shareto_friend = null;
    }
}
