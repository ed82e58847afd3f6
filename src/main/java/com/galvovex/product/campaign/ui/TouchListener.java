package com.galvovex.product.campaign.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touched page view the focus, so the form fields of a campaign page can take input;
 * the touch itself goes on to the view.
 */
public class TouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
        }
        return false;
    }
}
