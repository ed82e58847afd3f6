package com.galvovex.product.comment.ui.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * The comment box as a bottom sheet: shown with the keyboard up, closed with it hidden.
 */
public class CommentDialog extends BottomSheetDialog {

    private final View sheetLayout;

    /**
     * @param content     the inflated comment layout
     * @param sheetLayout the part of it whose window the keyboard belongs to
     */
    public CommentDialog(Context context, View content, View sheetLayout) {
        super(context);
        this.sheetLayout = sheetLayout;
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /** Hides the keyboard and closes the box. */
    public void close() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(sheetLayout.getWindowToken(), 0);
        }
        dismiss();
    }
}
