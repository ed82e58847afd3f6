/*
 * Draws divider lines for a RecyclerView grid: getItemOffsets reserves a strip of size pixels to
 * the right of and below every cell, and onDraw paints those strips in the divider color under the
 * cells.
 */
package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvovex.shihuabao.R;

/**
 * Thin lines between the cells of a column grid: each cell gets a line on its right and bottom
 * edge.
 */
public class ColumnDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public ColumnDividerDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.column_divider_color));
        // At least 1 pixel, so a dimension that rounds to 0 still shows a line.
        size = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.column_divider_size));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, which covers the cells on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs size pixels past the bottom, so the square at the cell's
            // lower-right corner is filled too.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
