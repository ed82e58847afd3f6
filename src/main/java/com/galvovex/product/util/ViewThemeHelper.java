/*
 * Walks a view tree twice: applyTheme first loads the stored font and sets it on every TextView
 * under the root, then paints the background of every view whose tag equals THEME_TAG. Both walks
 * recurse through ViewGroup children, so one call on a layout's root covers the whole screen.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给界面套用主题：选用的字体用于所有文字，主题色用于标记了 android:tag="theme" 的视图背景。
 */
public class ViewThemeHelper {
    /**
     * Matched with equals against View.getTag(), so only a String tag "theme" counts; a tag
     * holding any other object type never matches.
     */
    public static final String THEME_TAG = "theme";

    /**
     * 先套用当前选用的字体（见 {@link FontFileStore}），再把主题色设为 tag 为 "theme" 的视图的背景。
     */
    public static void applyTheme(Context context, View view, int themeColor) {
        applyFont(context, view, new FontFileStore(context).getFont());
        applyColor(view, themeColor);
    }

    /**
     * @param fontPath 字体文件路径；为空或文件无法读取时用系统默认字体
     */
    public static void applyFont(Context context, View view, String fontPath) {
        Typeface typeface = Typeface.DEFAULT;
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                // 文件损坏：保持系统默认字体
            }
        }
        setTypeface(view, typeface);
    }

    private static void setTypeface(View view, Typeface typeface) {
        // Button, EditText and other TextView subclasses match here; views that are neither
        // TextView nor ViewGroup are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    private static void applyColor(View view, int color) {
        // A tagged ViewGroup gets the colour and its children are still visited below, so nested
        // tagged views are painted too.
        if (THEME_TAG.equals(view.getTag())) {
            view.setBackgroundColor(color);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyColor(group.getChildAt(i), color);
            }
        }
    }
}
