package com.galvovex.shihuabao.digital.utils;

/**
 * The click guard under its second package name; adds isFastDoubleClick for the retry buttons.
 */
public class ClickGuard extends com.galvovex.shihuabao.digital.util.ClickGuard {

    /** A repeated tap on a retry button: the same guard as isFastClick. */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
