// Stand-in for the PLDroid player's com.pili.pldroid.player.AVOptions: named player options.
package com.pili.pldroid.player;

import java.util.HashMap;

public class AVOptions {

    private final HashMap<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }

    /** The option's value, or fallback when it was not set. */
    public int getInteger(String key, int fallback) {
        Integer value = integers.get(key);
        return value == null ? fallback : value;
    }
}
