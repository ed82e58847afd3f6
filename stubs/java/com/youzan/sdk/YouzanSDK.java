// Stand-in for the Youzan shop SDK's com.youzan.sdk.YouzanSDK: hands the app's user to the shop page
// shown in a YouzanBrowser.
package com.youzan.sdk;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanSDK {

    public static void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
        browser.syncUser(user);
    }
}
