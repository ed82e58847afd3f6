/*
 * Moves the activity's window content into this layout and lets ViewDragHelper drag it to the
 * right from an enabled edge. On release the content settles either back to 0 or off to the full
 * width, and reaching the full width finishes the activity with no transition. attachToActivity
 * must run after the content view is set, as onPostCreate does. edgeFlags starts at 0, which
 * passes every touch on, so setEdgeTrackingEnabled must give non-zero flags before any drag can
 * start.
 */
package com.galvovex.shihuabao.swipeBack;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content; a drag from an enabled edge moves the content along, and letting
 * go past a third of the width closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    /**
     * Last flags set; 0 turns off both interception and touch handling, not only the drag helper's
     * edge tracking.
     */
    private int edgeFlags;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /** @param edgeFlags ViewDragHelper.EDGE_LEFT (1) and the other edge flags */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Expects one call per activity: the decor's first child becomes this layout's only child, and
     * this layout takes its place in the decor.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The child must leave the decor before addView, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return edgeFlags != 0 && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (edgeFlags == 0) {
            return false;
        }
        // Returning true claims the rest of the gesture, so the helper keeps getting the move and
        // up events it needs.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle animation by one frame; invalidating again keeps
        // computeScroll running until the settle ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the wrapped content can be captured, and only when the pointer went down on one
            // of the tracked edges.
            return child == content && dragHelper.isEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement as a drag of this view.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the width: with a width of 1080, -40 becomes 0 and
            // 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity is not used. With a width of 1080 the limit is 360: released at 400 it
            // slides off, at 300 it slides back.
            boolean close = releasedChild.getLeft() > getWidth() / 3;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The isFinishing check stops a second finish while the settle keeps reporting
            // positions. The exit animation is removed because the content has already slid away.
            if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
