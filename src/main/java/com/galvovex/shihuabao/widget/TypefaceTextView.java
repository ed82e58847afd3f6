package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program's name of the font-aware TextView; it is the other version's TypefaceTextView, so a
 * layout naming this class serves the callers of both names.
 */
public class TypefaceTextView extends com.galvovex.product.widget.TypefaceTextView {

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
