package com.galvovex.product.digital.utils;

import android.app.Activity;

import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.view.dialog.PayDialog;

/**
 * The e-paper read check: an issue may be read when the user has a paid subscription of its paper
 * that covers its date.
 */
public class PaperPermissionUtils {

    /** @param paperDate the date, yyyyMMdd */
    public static boolean hasReadPermission(UserPaperPermission permission, String paperName, String paperDate) {
        if (permission == null || permission.permissions == null || paperName == null || paperDate == null) {
            return false;
        }
        for (UserPaperPermission.Permission p : permission.permissions) {
            if (paperName.equals(p.paperName) && p.startDate != null && p.endDate != null
                    && p.startDate.compareTo(paperDate) <= 0 && paperDate.compareTo(p.endDate) <= 0) {
                return true;
            }
        }
        return false;
    }

    /** Shows dialog, or a new pay dialog when it is null, over activity. */
    public static void showPayDialog(PayDialog dialog, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new PayDialog(activity);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
