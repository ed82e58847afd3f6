/*
 * Turns a campaign entry into request parameters and posts them to the server's joinActivity
 * address, handing the trimmed answer to the ActivityDetailView. Call buildJoinParams first and
 * pass its map to join.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.view.ActivityDetailView;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a campaign entry (api/joinActivity) and reports the server's answer to the form.
 */
public class ActivityModel {

    private final ActivityDetailView view;
    private final ReaderApplication app;

    public ActivityModel(ActivityDetailView view, ReaderApplication app) {
        this.view = view;
        this.app = app;
    }

    /**
     * Numbers become strings by concatenation: articleId 42 gives fileId "42", and siteID comes
     * from the static ReaderApplication.siteId. Only headImage is turned from null into ""; the
     * other strings go in as given.
     */
    public Map<String, String> buildJoinParams(int articleId, String userId, String nickname, String name,
            String phone, String deviceId, String headImage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("siteID", ReaderApplication.siteId + "");
        params.put("fileId", articleId + "");
        params.put("userID", userId);
        params.put("userName", nickname);
        params.put("name", name);
        params.put("phone", phone);
        params.put("deviceID", deviceId);
        params.put("head", headImage == null ? "" : headImage);
        return params;
    }

    /**
     * The answer goes to the view on success and failure alike: trimmed, with a null answer and
     * any failure both given as "".
     */
    public void join(Map<String, String> params) {
        HttpClient.getInstance().request(app.apiUrl + "joinActivity", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.onSubmitResult(result == null ? "" : result.trim());
            }

            @Override
            public void onFail(String error) {
                view.onSubmitResult("");
            }
        });
    }
}
