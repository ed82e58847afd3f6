/*
 * Copies a map of settings into SharedPreferences through one editor and one synchronous commit,
 * picking the put method by each value's runtime type; save is a second name for saveMap.
 */
package com.galvovex.product.helper;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Writes a map of settings into SharedPreferences in one commit, each value under its own type.
 */
public class PreferenceUtil {

    public static void saveMap(SharedPreferences prefs, Map<String, ?> map) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value removes the key instead of storing anything, so one map can clear
            // settings as well as set them.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                // Any Set is handed over as a set of strings; its elements are not checked here.
                @SuppressWarnings("unchecked") Set<String> set = (Set<String>) value;
                editor.putStringSet(key, set);
            } else {
                // Any other type, such as String or Double, is stored as its toString text, so a
                // Double 1.5 comes back as the string "1.5".
                editor.putString(key, value.toString());
            }
        }
        // commit writes on the calling thread, so all entries are stored together before the
        // method returns.
        editor.commit();
    }

    public static void save(SharedPreferences prefs, Map<String, ?> map) {
        saveMap(prefs, map);
    }
}
