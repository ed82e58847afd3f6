package com.galvovex.shihuabao.digital.epaper.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The horizontal pager of the e-paper pages. When a touch turns into a swipe, the highlight of the
 * current page's tapped article is cleared.
 */
public class NewsViewPager extends ViewPager {
    private MapAreaView imageView;

    public NewsViewPager(Context context) {
        super(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page shown now. */
    public void setImageView(MapAreaView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        if (intercepted && imageView != null) {
            imageView.clearSelection();
        }
        return intercepted;
    }
}
