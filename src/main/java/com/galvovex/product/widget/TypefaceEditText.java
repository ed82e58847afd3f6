/*
 * An EditText that calls TypefaceTextView.applyAppFont in each of its three constructors, after
 * the superclass has applied any XML style. The chosen font thus replaces the styled typeface
 * while the bold or italic style stays.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the font the user chose (see TypefaceTextView).
 */
public class TypefaceEditText extends EditText {

    public TypefaceEditText(Context context) {
        super(context);
        TypefaceTextView.applyAppFont(this);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.applyAppFont(this);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyAppFont(this);
    }
}
