package com.galvovex.mobile.common;

/**
 * String checks shared by the screens.
 */
public class StringUtils {

    /** @return true for null, "" and text made only of whitespace */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
