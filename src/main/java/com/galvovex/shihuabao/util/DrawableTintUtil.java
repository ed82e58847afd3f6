/*
 * Gives two ways of colouring images. tint wraps a mutated drawable with DrawableCompat and sets a
 * ColorStateList, so its colour follows the view's state. toGrayBitmap draws a bitmap through a
 * zero-saturation colour matrix into a new ARGB_8888 copy. tintDrawable is the same call as tint.
 */
package com.galvovex.shihuabao.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints icons with the theme colours and greys out unselected tab icons.
 */
public class DrawableTintUtil {

    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        // Mutating first keeps the tint from reaching other drawables that share this one's state.
        // Callers must use the returned wrapper.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        return tint(drawable, colors);
    }

    public static Bitmap toGrayBitmap(Bitmap source) {
        Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey value and keeps its alpha; the source bitmap
        // is not changed.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(source, 0, 0, paint);
        return gray;
    }
}
