package com.galvovex.shihuabao.common;

import java.util.Map;

/**
 * Null-safe reads from the string maps that articles and URL parameters are kept in.
 */
public class MapValueReader {

    /** @return the value as text, or "" when the map or the key is missing */
    public static String getString(Map map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    public static String getValue(Map map, String key) {
        return getString(map, key);
    }

    /** @return the value as a number, or 0 when it is missing or not a number */
    public static int getInt(Map map, String key) {
        try {
            return Integer.parseInt(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
