package com.galvovex.shihuabao.swipeBack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity that the user closes by dragging it off from the left edge.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Turns the drag from the left edge on or off. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEdgeTrackingEnabled(enable ? 1 : 0);
    }
}
