package com.galvovex.shihuabao.util;

import android.content.Context;
import android.provider.Settings;

import com.galvovex.shihuabao.ReaderApplication;

/**
 * Network checks of the live player's reconnect loop.
 */
public class NetworkUtil {

    /** @return false while the device's radios are off (airplane mode) */
    public static boolean isNetworkEnabled() {
        return Settings.Global.getInt(ReaderApplication.applicationContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 0;
    }

    /** @return true when a connection is up */
    public static boolean isConnected(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }
}
