// Stand-in for the old Umeng analytics SDK's com.mobclick.android.MobclickAgent (event counting):
// records nothing, lets the caller go on.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
