// Stand-in for the Youzan shop SDK's com.youzan.sdk.web.bridge.IBridgeEnv: the browser a bridge event
// came from (YouzanBrowser implements it).
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
