package com.galvovex.shihuabao.digital.util;

/**
 * Tells a repeated tap within the guard interval from a fresh one.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /** @return true when the last accepted click was less than the interval ago */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isBlocked() {
        return isFastClick();
    }
}
