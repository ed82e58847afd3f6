package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.shihuabao.digital.epaper.ui.view.MapAreaView;

/**
 * A ViewPager that turns its pages up and down. Pulling up past the last page reports the pull's
 * length to the OverScrollListener (while the fragment set by setCurFragment is resumed).
 */
public class VerticalViewPager extends ViewPager {

    public interface OverScrollListener {
        int onPullDistance(float distance);
    }

    private OverScrollListener listener;
    private Fragment curFragment;
    private MapAreaView imageView;
    private float downY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // undo the horizontal slide and move the page vertically instead
                page.setAlpha(position < -1 || position > 1 ? 0 : 1);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setTouchCallBackListener(OverScrollListener listener) {
        this.listener = listener;
    }

    public void setCurFragment(Fragment fragment) {
        curFragment = fragment;
    }

    /** The page shown now: its tapped article's highlight is cleared when a touch turns into a swipe. */
    public void setImageView(MapAreaView imageView) {
        this.imageView = imageView;
    }

    /** Swaps the event's x and y (scaled to the other axis), so ViewPager's horizontal logic acts vertically. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth(), height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        if (intercepted && imageView != null) {
            imageView.clearSelection();
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downY > ev.getY()
                && (curFragment == null || curFragment.isResumed())) {
            listener.onPullDistance(downY - ev.getY());
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
