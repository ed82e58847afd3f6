/*
 * Runs each request on the IntentService worker thread. It reads the URL, the version and the
 * ResultReceiver from the intent extras and streams the response into update_<version>.apk. The
 * file goes in the external cache directory, or the internal one when there is none. Progress is
 * reported only when the whole percent changes and stays below 100. Once the streams close, a
 * single report of 100 carries the absolute file path, and any exception sends DOWNLOAD_FAILED
 * instead.
 */
package com.galvovex.shihuabao.updateVersion;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package from "new_version_url" and reports the progress, then the
 * file, to the "receiver".
 */
public class DownloadNewVersionService extends IntentService {

    /**
     * Result codes matched by DownloadNewVersionReceiver.
     */
    public static final int UPDATE_PROGRESS = 8344;
    public static final int DOWNLOAD_FAILED = 8345;

    public DownloadNewVersionService() {
        super("DownloadNewVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("new_version_url");
        String version = intent.getStringExtra("new_version_code");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "update_" + version + ".apk");
        Bundle data = new Bundle();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server sends no length.
            int length = connection.getContentLength();
            // Both streams are closed before the final report, so the file is fully written when
            // the installer opens it.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    // Worked example: with a length of 2,000,000 and 819,200 bytes read, progress
                    // is 40. The long total keeps total * 100 from overflowing an int. With an
                    // unknown length every value is 0, so only one report of 0 is sent.
                    int progress = length > 0 ? (int) (total * 100 / length) : 0;
                    // 100 is kept for the final report, which also carries the file path.
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        data.putInt("progress", progress);
                        receiver.send(UPDATE_PROGRESS, data);
                    }
                }
            }
            data.putInt("progress", 100);
            data.putString("file", file.getAbsolutePath());
            receiver.send(UPDATE_PROGRESS, data);
        } catch (Exception e) {
            // Covers URL, connection, read and file write failures alike.
            receiver.send(DOWNLOAD_FAILED, data);
        }
    }
}
