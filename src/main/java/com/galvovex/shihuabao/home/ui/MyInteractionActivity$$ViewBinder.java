/*
 * Connects MyInteractionActivity's four entry rows (activity, collect, ask, comment) to its fields
 * and gives each the same debounced click listener that calls the activity's onClick. Each row is
 * looked up once, so the same view serves as both field and click target. The rows must all exist
 * in the layout, because each lookup uses findRequiredView. unbind nulls all four fields, after
 * which the activity must not touch them.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class MyInteractionActivity$$ViewBinder<T extends MyInteractionActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each row is kept in its own local variable because its listener is set after it is cast
        // and assigned to the field.
        View view = (View) finder.findRequiredView(source, R.id.layout_my_activity, "field \'myActivity\' and method \'onClick\'");
        target.myActivity = (LinearLayout) finder.castView(view, R.id.layout_my_activity, "field \'myActivity\'");
        // Every row calls the same onClick, which tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view1 = (View) finder.findRequiredView(source, R.id.layout_my_collect, "field \'myCollect\' and method \'onClick\'");
        target.myCollect = (LinearLayout) finder.castView(view1, R.id.layout_my_collect, "field \'myCollect\'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.layout_my_ask, "field \'myAsk\' and method \'onClick\'");
        target.myAsk = (LinearLayout) finder.castView(view2, R.id.layout_my_ask, "field \'myAsk\'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.layout_my_comment, "field \'myComment\' and method \'onClick\'");
        target.myComment = (LinearLayout) finder.castView(view3, R.id.layout_my_comment, "field \'myComment\'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // One null per field assigned in bind.
        target.myActivity = null;
        target.myCollect = null;
        target.myAsk = null;
        target.myComment = null;
    }
}
