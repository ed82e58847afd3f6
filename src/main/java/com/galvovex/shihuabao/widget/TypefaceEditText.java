package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program's name of the font-aware EditText; it is the other version's TypefaceEditText, so a
 * layout naming this class serves the callers of both names.
 */
public class TypefaceEditText extends com.galvovex.product.widget.TypefaceEditText {

    public TypefaceEditText(Context context) {
        super(context);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
