package com.galvovex.shihuabao.home.downTemplate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Fetches the article templates (the HTML pages the detail screens load from
 * files/FounderReader/localClientTemplate/) from the server. The server's template list
 * (getTemplates) carries a version; the files are downloaded again only when that version differs
 * from the one kept in the cache under "template_version", or when a listed file is missing.
 */
public class DownTemplateService extends Service {

    private static final String TAG = "DownTemplateService";
    public static final String TEMPLATE_VERSION_KEY = "template_version";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadTemplates();
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** Returns the directory the detail screens read the templates from. */
    public static File getTemplateDir(android.content.Context context) {
        return new File(context.getFilesDir(), "FounderReader/localClientTemplate");
    }

    /**
     * Blocking: reads the template list and writes every listed file that is missing or out of
     * date. Returns the number of files written, or -1 when the list could not be read.
     */
    int downloadTemplates() {
        CacheManager cache = CacheManager.get(getApplicationContext());
        String listUrl = getString(R.string.app_global_address) + "getTemplates?sid=" + getString(R.string.post_sid);
        try {
            JSONObject list = new JSONObject(HttpClient.getInstance().get(listUrl));
            String version = list.optString("version");
            boolean newVersion = !version.equals(cache.getAsString(TEMPLATE_VERSION_KEY));
            File dir = getTemplateDir(this);
            dir.mkdirs();
            JSONArray files = list.getJSONArray("files");
            int written = 0;
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                File target = new File(dir, file.getString("name"));
                if (!newVersion && target.exists()) {
                    continue;
                }
                String content = HttpClient.getInstance().get(file.getString("url"));
                OutputStream out = new FileOutputStream(target);
                try {
                    out.write(content.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                written++;
            }
            cache.put(TEMPLATE_VERSION_KEY, version);
            LogUtil.d(TAG, TAG + "-templates-" + version + "-written-" + written);
            return written;
        } catch (Exception e) {
            LogUtil.d(TAG, TAG + "-templates-failed-" + e);
            return -1;
        }
    }
}
