/*
 * Paints a filled circle behind the text of a TypefaceTextView, centered in the view and as large
 * as the shorter side allows.
 */
package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvovex.shihuabao.R;

/**
 * A TypefaceTextView whose text sits in a filled circle (the political grid's cell titles).
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TypefaceTextViewInCircle(Context context) {
        // Passes null attributes so that the circle color is set in one place.
        this(context, null);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(context.getResources().getColor(R.color.political_circle_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side keeps the circle inside the view: 120 by 80 gives radius 40
        // centered at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        // Called after the circle is drawn so the text lies on top of it.
        super.onDraw(canvas);
    }
}
