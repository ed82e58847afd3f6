package com.galvovex.product.base;

/**
 * Text checks of the comment screens.
 */
public class HtmlUtils {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
