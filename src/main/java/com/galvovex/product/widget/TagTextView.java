package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * A list row's small tag; its type picks the colour: 102 (running) the theme colour, others gray.
 */
public class TagTextView extends TextView {

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        setTextColor(getResources().getColor(type == 102 ? R.color.theme_color : R.color.gray));
    }
}
