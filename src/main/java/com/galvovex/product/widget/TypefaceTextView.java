package com.galvovex.product.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A TextView drawn in the font the user chose. The choice is the file name kept under
 * {@link #KEY_FONT_FILE} in the {@link #FONT_PREFS} preferences; the font file itself sits in
 * {@link #fontDir}. No choice, or a file that is missing, keeps the system font.
 */
public class TypefaceTextView extends TextView {

    public static final String FONT_PREFS = "fontSetting";
    public static final String KEY_FONT_FILE = "fontFile";

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public TypefaceTextView(Context context) {
        super(context);
        applyAppFont(this);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont(this);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppFont(this);
    }

    /** @return the folder the downloaded fonts are kept in */
    public static File fontDir(Context context) {
        return new File(context.getFilesDir(), "fonts");
    }

    /** @return the font the user chose, or null for the system font */
    public static synchronized Typeface getAppTypeface(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FONT_PREFS, Context.MODE_PRIVATE);
        String fileName = prefs.getString(KEY_FONT_FILE, "");
        if (fileName == null || fileName.length() == 0) return null;
        if (CACHE.containsKey(fileName)) return CACHE.get(fileName);
        File file = new File(fontDir(context), fileName);
        Typeface typeface = null;
        if (file.isFile()) {
            try {
                typeface = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        CACHE.put(fileName, typeface);
        return typeface;
    }

    /** Gives the view the app's font, keeping its bold or italic style. */
    public static void applyAppFont(TextView view) {
        if (view.isInEditMode()) return;
        Typeface typeface = getAppTypeface(view.getContext());
        if (typeface != null) {
            Typeface current = view.getTypeface();
            view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        }
    }
}
