/*
 * Binds JoinActivity's entry form with ButterKnife. The name and phone fields are stored only,
 * while the cancel, OK, back and blank areas each get their own debouncing listener that calls the
 * activity's onClick. unbind clears all six fields.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class JoinActivity$$ViewBinder<T extends JoinActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its quoted description if the id is missing from the activity's
        // layout; fields bound earlier stay set.
        view = finder.findRequiredView(source, R.id.name, "field 'etname'");
        target.etname = finder.castView(view, R.id.name, "field 'etname'");
        view = finder.findRequiredView(source, R.id.phonenum, "field 'phonenum'");
        target.phonenum = finder.castView(view, R.id.phonenum, "field 'phonenum'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'btCancel' and method 'onClick'");
        target.btCancel = finder.castView(view, R.id.cancel, "field 'btCancel'");
        // There is a new listener per view, but all forward to the same onClick, so it must tell
        // the four views apart by id. The debounce flag is shared, so one click blocks others
        // until the main thread's queue has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ok, "field 'ibok' and method 'onClick'");
        target.ibok = finder.castView(view, R.id.ok, "field 'ibok'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_btn_left, "field 'btLeft' and method 'onClick'");
        target.btLeft = finder.castView(view, R.id.view_btn_left, "field 'btLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.blank_view, "field 'blank_view' and method 'onClick'");
        // blank_view is kept as a plain View with no cast, so any view type under that id is
        // accepted.
        target.blank_view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The listeners stay attached to the views after the fields are cleared.
     */
    @Override
    public void unbind(T target) {
        target.etname = null;
        target.phonenum = null;
        target.btCancel = null;
        target.ibok = null;
        target.btLeft = null;
        target.blank_view = null;
    }
}
