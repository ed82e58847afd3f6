/*
 * Thin wrappers over android.util.Log. log, d and debug write at debug level, i and info at info
 * level, and e and error at error level. Each one replaces a null tag with "shihuabao" and passes
 * the message through String.valueOf, so a null message is logged as the text null.
 */
package com.galvovex.shihuabao.util;

import android.util.Log;

/**
 * The app's log calls; a null tag is logged under the app's name.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "shihuabao";

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
