// Stand-in for ShareSDK's cn.sharesdk.facebook.Facebook platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.facebook;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Sign-in gives the fixed id facebook_user, not the real account.
 */
public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
