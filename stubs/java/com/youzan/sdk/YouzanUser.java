// Stand-in for the Youzan shop SDK's com.youzan.sdk.YouzanUser: the app's user handed to the shop page.
package com.youzan.sdk;

public class YouzanUser {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
