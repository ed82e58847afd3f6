// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): records nothing, lets the caller go on.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Page leaves view (called from onPause). */
    public static void a(Context context) {
    }

    /** Page comes into view (called from onResume). */
    public static void b(Context context) {
    }
}
