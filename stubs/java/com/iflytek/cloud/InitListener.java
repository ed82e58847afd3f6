// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.InitListener: told when the engine is ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
