/*
 * Shows or hides a view with a 300 ms alpha animation. Each call returns early for null or when
 * the view is already in the requested state, so repeated calls do not restart the fade.
 */
package com.galvovex.shihuabao.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades views in and out.
 */
public class ViewAnimUtil {
    private static final long DURATION = 300;

    public static void show(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        // The view is made visible before the fade so the animation can be drawn.
        view.setVisibility(View.VISIBLE);
        fade(view, 0f, 1f);
    }

    public static void hide(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        fade(view, 1f, 0f);
        view.setVisibility(View.GONE);
    }

    private static void fade(View view, float from, float to) {
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(DURATION);
        view.startAnimation(anim);
    }
}
