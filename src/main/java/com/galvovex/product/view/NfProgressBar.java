/*
 * Each of the three constructors sets indeterminate after super, so a layout attribute setting
 * indeterminate to false is overridden.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator of the lists; always indeterminate.
 */
public class NfProgressBar extends ProgressBar {

    public NfProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public NfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public NfProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
