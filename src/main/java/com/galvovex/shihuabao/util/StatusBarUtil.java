/*
 * On Lollipop and later, sets the status bar to the given colour darkened by statusBarAlpha;
 * earlier versions are left as they are. The drawer variant also paints the DrawerLayout's status
 * bar background with the same colour.
 */
package com.galvovex.shihuabao.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

/**
 * Colours the status bar; alpha 0 keeps the colour as it is, 255 darkens it fully.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect unless the window draws the system bar backgrounds.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        }
    }

    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int statusBarAlpha) {
        setColor(activity, color, statusBarAlpha);
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(calculateStatusColor(color, statusBarAlpha));
        }
    }

    static int calculateStatusColor(int color, int alpha) {
        // Scales each channel by 1 - alpha / 255 and rounds it. Worked example: alpha 102 gives
        // 0.6, so a red of 200 becomes 120. The colour's own alpha is dropped and the result is
        // always opaque.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
