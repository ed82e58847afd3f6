/*
 * Places its children in rows, each a spacing gap after the one before it; a child that would run
 * past the right edge starts a new row below the tallest child of the current row. onMeasure and
 * onLayout walk the children with the same wrapping rule, so the height measured covers the rows
 * that onLayout builds from the measured sizes.
 */
package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right like words, starting a new line when one does not fit.
 */
public class WordWrapView extends ViewGroup {

    /**
     * Gap in pixels before, between and after children: 8 dp scaled by density, so 24 px at
     * density 3.0.
     */
    private final int spacing;

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = spacing;
        int y = spacing;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child may be at most as wide as the whole view, and its height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > spacing test keeps the first child of a row from wrapping, so a child wider
            // than the view takes a row alone instead of leaving an empty row. Example: width 300,
            // spacing 8, x at 200 and a child 100 wide gives 308 > 300, so it wraps.
            if (x + child.getMeasuredWidth() + spacing > width && x > spacing) {
                x = spacing;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Bottom of the last row plus a trailing gap; with no children the height is 0 rather than
        // a lone gap.
        setMeasuredDimension(width, getChildCount() == 0 ? 0 : y + lineHeight + spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = spacing;
        int y = spacing;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() + spacing > width && x > spacing) {
                x = spacing;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
