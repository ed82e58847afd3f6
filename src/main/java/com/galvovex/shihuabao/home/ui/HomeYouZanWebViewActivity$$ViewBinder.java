/*
 * Connects HomeYouZanWebViewActivity's frame and loading indicator to its fields and routes taps
 * on the back image to its onClick through a debounced listener. The back image is looked up but
 * stored in no field, so unbind clears only the frame and the indicator.
 */
package com.galvovex.shihuabao.home.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeYouZanWebViewActivity$$ViewBinder<T extends HomeYouZanWebViewActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.flLeftYouzan = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_left_youzan, "field \'flLeftYouzan\'"), R.id.fl_left_youzan, "field \'flLeftYouzan\'");
        // The indicator must exist in the layout, because findRequiredView is used for it as for
        // every other view here.
        target.avloadingprogressbar = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.avloadingprogressbar, "field \'avloadingprogressbar\'"), R.id.avloadingprogressbar, "field \'avloadingprogressbar\'");
        ((View) finder.findRequiredView(source, R.id.img_left_navagation_back, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.flLeftYouzan = null;
        target.avloadingprogressbar = null;
    }
}
