package com.galvovex.product;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Clicks through ButterKnife's debounced listeners. They ignore clicks until the frame after the
 * last one; a test that ended right after a click leaves them off, so they are turned on first,
 * and the frame after the click is run.
 */
public final class Clicks {

    private Clicks() {
    }

    public static void click(View view) {
        enable();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Turns the debounced listeners on (they are static; an earlier test may have left them off). */
    public static void enable() {
        try {
            Field enableAgain = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
            enableAgain.setAccessible(true);
            ((Runnable) enableAgain.get(null)).run();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
