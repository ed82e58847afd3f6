/*
 * Measures to whatever the parent's specs give in both directions, skipping the aspect-ratio
 * fitting of android.widget.VideoView, so the picture may be stretched to fill.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 封面视频控件：铺满父布局，不按视频的宽高比留边。
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the minimum, getDefaultSize takes the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
