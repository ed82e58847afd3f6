/*
 * Serialises objects to JSON through one shared Gson instance, which is thread-safe.
 */
package com.galvovex.shihuabao.util;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
