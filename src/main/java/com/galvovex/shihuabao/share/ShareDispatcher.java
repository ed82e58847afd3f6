package com.galvovex.shihuabao.share;

import android.content.Context;

/**
 * Shares a web page to the platform a page asks for by number: 1 WeChat friends, 2 WeChat
 * moments, 3 QQ, 4 QZone, 5 Sina Weibo (the order of ShareHelper's share sheet); any other number
 * opens the share sheet.
 */
public class ShareDispatcher {

    private static ShareDispatcher instance;
    private Context context;

    public static synchronized ShareDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ShareDispatcher();
        }
        instance.context = context;
        return instance;
    }

    public void shareWebPage(String text, String title, String site, String imageUrl, String url, int type) {
        String platform = type >= 1 && type <= ShareHelper.PLATFORMS.length ? ShareHelper.PLATFORMS[type - 1] : null;
        ShareHelper.getInstance(context).share(title, text, site, imageUrl, url, platform);
    }
}
