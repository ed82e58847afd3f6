/*
 * Receives result codes from DownloadNewVersionService on the given handler and drives a
 * horizontal progress dialog from 0 to 100. The first progress report shows the dialog; a report
 * of 100 dismisses it and starts the installer on the file path in the bundle. A failure dismisses
 * it and, for a forced update, finishes the activity. Reports that arrive once the activity is
 * finishing are dropped.
 */
package com.galvovex.shihuabao.updateVersion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.io.File;

/**
 * Shows the download of a new version and, once it is complete, hands the package to the
 * installer. A forced update cannot be dismissed.
 */
public class DownloadNewVersionReceiver extends ResultReceiver {

    private final Activity activity;
    private final boolean force;
    private final ProgressDialog dialog;

    public DownloadNewVersionReceiver(Activity activity, Handler handler, boolean force, String description) {
        super(handler);
        this.activity = activity;
        this.force = force;
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage(description);
        // A forced update cannot be dismissed with the back key.
        dialog.setCancelable(!force);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A dialog cannot be shown on, or an activity started from, a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        if (resultCode == DownloadNewVersionService.UPDATE_PROGRESS) {
            int progress = resultData.getInt("progress");
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setProgress(progress);
            // Only the final report carries 100 and the "file" path, because the service keeps
            // every earlier report below 100.
            if (progress == 100) {
                dialog.dismiss();
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(resultData.getString("file"))),
                        "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(install);
            }
        } else if (resultCode == DownloadNewVersionService.DOWNLOAD_FAILED) {
            dialog.dismiss();
            // Without the new version a forced update cannot go on, so the screen closes.
            if (force) {
                activity.finish();
            }
        }
    }
}
