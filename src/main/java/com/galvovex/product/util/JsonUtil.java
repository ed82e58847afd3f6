package com.galvovex.product.util;

import com.google.gson.Gson;

/**
 * JSON text to beans.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** @return the object of type in json; throws JsonSyntaxException for text that is not one */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
