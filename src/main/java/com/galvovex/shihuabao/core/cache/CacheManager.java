/*
 * Stores each string value in its own file in a "cache" folder under the app's files folder, with
 * one manager per folder path shared through a static map. Reads, writes and removals are
 * synchronized on the manager, so the single shared instance serializes access to its files. A put
 * with a null value deletes the entry instead of writing it.
 */
package com.galvovex.shihuabao.core.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache of strings kept as files in the app's files folder; it survives restarts.
 */
public class CacheManager {

    /**
     * Keyed by the absolute folder path, so every context of the same app resolves to the one
     * instance.
     */
    private static final Map<String, CacheManager> INSTANCES = new HashMap<String, CacheManager>();
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        // Creates the folder on first use, since the file writes in put need it to exist.
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        File dir = new File(context.getFilesDir(), "cache");
        CacheManager manager = INSTANCES.get(dir.getAbsolutePath());
        if (manager == null) {
            manager = new CacheManager(dir);
            INSTANCES.put(dir.getAbsolutePath(), manager);
        }
        return manager;
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    private File file(String key) {
        // The file name is the decimal hash code of the key; for example, a key whose hashCode is
        // -42 is stored in a file named "-42".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // An I/O failure is dropped here, so the caller is not told that the value was not stored.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    /** @return the stored text, or null when there is none */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. The loop below keeps reading until the buffer
        // is full or the stream ends early, and the string is built only from the bytes actually
        // read.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public String get(String key) {
        return getAsString(key);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
