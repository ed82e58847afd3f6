/*
 * Lays the items out in equal-width cells across the padded width. stepX gives each cell's centre,
 * which onDraw uses for labels, dots and the line, and onTouchEvent uses to find the nearest step.
 * scale holds the selected index from 0 and is set by setScale or a tap; the listener gets that
 * index plus 1. An empty list draws nothing, and taps on it select nothing.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The text size picker: the steps' labels in their own sizes along a line with a mark at the
 * selected step. A tap selects the nearest step and reports it to the listener counting from 1.
 */
public class TextSizeView extends View {

    public interface PositionListener {
        void onPositionClick(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TextSizeItem> items = new ArrayList<>();
    /**
     * Index of the selected step from 0; onDraw draws the item with this index in red.
     */
    private int scale;
    private PositionListener listener;

    public TextSizeView(Context context) {
        super(context);
    }

    public TextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<TextSizeItem> items) {
        this.items = items;
        invalidate();
    }

    /** Selects the step at index position (from 0). */
    public void setScale(int position) {
        scale = position;
        invalidate();
    }

    public int getScale() {
        return scale;
    }

    public void setPositionClick(PositionListener listener) {
        this.listener = listener;
    }

    private float stepX(int index) {
        // Keeps n at least 1 so the cell width stays finite when the list is empty.
        int n = Math.max(items.size(), 1);
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        // Example: width 600 with 20 px padding on each side and 4 items gives cells of 140, so
        // step 0 sits at 90 and step 3 at 510.
        return getPaddingLeft() + cell * index + cell / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 80dp of height, but resolveSize lets an exact or smaller parent limit win; the
        // width takes what the parent offers.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // Line at two thirds of the height with labels 20 px above it, so larger text sizes grow
        // upward from a shared baseline.
        float lineY = getHeight() * 2 / 3f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(stepX(0), lineY, stepX(items.size() - 1), lineY, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            TextSizeItem item = items.get(i);
            paint.setColor(i == scale ? Color.RED : Color.DKGRAY);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.size, getResources().getDisplayMetrics()));
            canvas.drawText(item.name, stepX(i), lineY - 20, paint);
            // The selected step gets a larger dot (radius 12), the others radius 5.
            canvas.drawCircle(stepX(i), lineY, i == scale ? 12 : 5, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects, but true is returned for every event so the view keeps receiving
        // the gesture through to its up event.
        if (event.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            int nearest = 0;
            for (int i = 1; i < items.size(); i++) {
                // Strict less-than keeps the lower index when a tap lies exactly between two
                // steps.
                if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) {
                    nearest = i;
                }
            }
            setScale(nearest);
            if (listener != null) {
                listener.onPositionClick(nearest + 1);
            }
        }
        return true;
    }
}
