package com.galvovex.shihuabao.jifenMall;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Gets the points-mall address from the server: the mall's login address for the user (a guest
 * without uid), optionally leading to redirect once there. The address goes to the callback; a
 * failed request or an answer without address calls nothing.
 */
public class MallUrlLoader {

    private static final String TAG = "MallUrlLoader";

    private final MallUrlCallback callback;
    private String requestUrl;
    private String sid;

    public MallUrlLoader(MallUrlCallback callback) {
        this.callback = callback;
    }

    /** Reads the server address and site of the request. */
    public void init() {
        ReaderApplication app = ReaderApplication.getInstace();
        requestUrl = app.getResources().getString(R.string.app_global_address) + "getMallUrl";
        sid = app.getResources().getString(R.string.post_sid);
    }

    public void loadMallUrl(String uid, String redirect) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        if (uid != null) {
            params.put("uid", uid);
        }
        if (redirect != null) {
            params.put("redirect", redirect);
        }
        HttpClient.getInstance().post(requestUrl, params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String url = null;
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.optBoolean("success")) {
                        url = answer.optString("url", null);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, TAG + "-loadMallUrl-" + result);
                }
                if (url != null) {
                    callback.getHomeMallUrl(url);
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e(TAG, TAG + "-loadMallUrl-onFail-" + error);
            }
        });
    }
}
