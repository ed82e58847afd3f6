package com.galvovex.product.provider;

import android.net.Uri;

/**
 * Address of the app's collected (收藏) articles, set on the intents of the screens that collect.
 */
public class CollectProvider {

    public static final String AUTHORITY = "com.galvovex.shihuabao.collect";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collect");
}
