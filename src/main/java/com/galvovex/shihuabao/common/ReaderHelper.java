package com.galvovex.shihuabao.common;

/**
 * Settings shared by the news lists.
 */
public class ReaderHelper {
    /**
     * Number of leading articles shown in a list's header carousel; 0 leaves it to each column's
     * own top count.
     */
    public static int topCount = 0;
}
