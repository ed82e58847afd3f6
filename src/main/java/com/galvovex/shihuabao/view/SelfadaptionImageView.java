/*
 * Measures an ImageView so that its height keeps the shown image's proportions at the width it is
 * given, and falls back to ImageView's own measuring otherwise.
 */
package com.galvovex.shihuabao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width at the aspect ratio of the image it shows.
 */
public class SelfadaptionImageView extends ImageView {

    public SelfadaptionImageView(Context context) {
        super(context);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact width is used; drawables without a positive intrinsic size, such as plain
        // colors, get the normal measure.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // Multiplying before dividing keeps integer precision: a width of 1080 with an 800 by
            // 600 image gives a height of 810.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
