/*
 * Wraps a title-less Dialog in a builder-style chain. builder() creates the dialog, and setView,
 * setCancelOutside, showDialog and dismissDialog all use the dialog field it sets, so builder()
 * has to come first.
 */
package com.galvovex.product.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that holds a given view along the bottom of the screen, full width.
 */
public class BottomDialog {

    private final Context context;
    private Dialog dialog;

    public BottomDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling builder again replaces the dialog; views and settings given to the earlier one do
     * not carry over.
     */
    public BottomDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public BottomDialog setView(View view) {
        // The content is set before the window changes; Gravity.BOTTOM with a full-width,
        // content-height layout pins the view to the bottom edge.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /** Whether a tap outside the dialog closes it. */
    public BottomDialog setCancelOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
