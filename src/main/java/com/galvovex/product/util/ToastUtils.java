/*
 * Shows toasts through one private helper; show, showShort and showMessage all use the short
 * duration and showLong the long one.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; shihuabao.util.ToastUtil is the same class under the program's name.
 */
public class ToastUtils {

    private static void toast(Context context, CharSequence message, int duration) {
        // A null context or message shows nothing instead of throwing.
        if (context == null || message == null) return;
        // The application context keeps the toast from holding a reference to an activity.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void show(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showResource(Context context, int resId) {
        // Checked here too, because getString needs the context before the helper's own null check
        // runs.
        if (context == null) return;
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
