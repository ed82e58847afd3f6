/*
 * Downloads one font file on an AsyncTask and reports to the view. onDownloadStart runs on the
 * caller's thread, while the percent progress and the final result arrive on the main thread. The
 * view must also be a Context, because the constructor takes its application context both for the
 * font path and for starting the Sugar ORM.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.galvovex.product.memberCenter.contract.FontTypeView;
import com.galvovex.product.util.FontFileStore;
import com.orm.SugarContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载字体文件到 files/fonts，文件名取 url 最后一段，与 FontTypeActivity.selectFont 保存的名字一致。
 * 先写入临时文件，下载完整后才改名，失败时不留下半个文件。
 */
public class FontTypePresenter {
    private final FontTypeView view;
    private final Context context;

    public FontTypePresenter(FontTypeView view) {
        this.view = view;
        // Throws ClassCastException when the view is not a Context.
        this.context = ((Context) view).getApplicationContext();
        // The font list is kept with the Sugar ORM: open its database on the application context
        // (closing one left open by an earlier screen).
        SugarContext.terminate();
        SugarContext.init(context);
    }

    public void downloadFont(final String url) {
        view.onDownloadStart();
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Everything after the last slash names the file: a url ending in /fonts/kai.ttf
                // gives kai.ttf, and a url with no slash keeps its whole text.
                File target = FontFileStore.fontFile(context, url.substring(url.lastIndexOf("/") + 1));
                File temp = new File(target.getPath() + ".tmp");
                HttpURLConnection conn = null;
                try {
                    target.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    // This is -1 when the server sends no length; the download still runs but
                    // publishes no progress.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    try {
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Because done is a long, done * 100 cannot overflow on large
                                // files; for example, 40960 of 81920 bytes gives 50.
                                publishProgress((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // An empty body counts as failure. The target name appears only if renameTo
                    // succeeds after the full read.
                    return done > 0 && temp.renameTo(target);
                } catch (Exception e) {
                    // Covers connection, read and write errors and removes any partial temp file.
                    temp.delete();
                    return false;
                } finally {
                    // The connection is released on every path, including the early return on a
                    // bad response code.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                view.onDownloadProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                view.onDownloadFinished(ok);
            }
        }.execute();
    }
}
