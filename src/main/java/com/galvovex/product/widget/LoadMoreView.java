/*
 * Builds a horizontal loading row in code: a small indeterminate spinner followed by a text label.
 * setTextView is the only way to change the label after construction.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a news list: a small spinner and a text ("loading more...").
 */
public class LoadMoreView extends LinearLayout {
    private TextView textView;

    public LoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 12dp converted to pixels for the current screen, e.g. 24 px at density 2. It pads the
        // whole row and separates the label from the spinner.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextView(String text) {
        textView.setText(text);
    }
}
