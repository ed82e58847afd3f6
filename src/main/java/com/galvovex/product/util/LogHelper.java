package com.galvovex.product.util;

import android.app.ActivityManager;
import android.content.Context;

import com.galvovex.shihuabao.util.LogUtil;

/**
 * The other version's log calls: those of LogUtil plus the name of the running process.
 */
public class LogHelper extends LogUtil {

    /** @return the name of the process this code runs in, or null when it is not listed */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }
}
