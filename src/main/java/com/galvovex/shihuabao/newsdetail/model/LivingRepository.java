package com.galvovex.shihuabao.newsdetail.model;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

import java.util.HashMap;

/**
 * The live, special and e-paper screens' reports and loads on the news server.
 */
public class LivingRepository {

    private static LivingRepository instance;

    public static synchronized LivingRepository getInstance() {
        if (instance == null) {
            instance = new LivingRepository();
        }
        return instance;
    }

    private String address() {
        return ReaderApplication.applicationContext.getString(R.string.app_global_address);
    }

    /**
     * Reports an event on an article to the server's event record: type 0 article (3 e-paper),
     * eventType 0 read.
     */
    public void reportEvent(String id, String type, String eventType, String channel) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", ReaderApplication.applicationContext.getString(R.string.post_sid));
        params.put("id", id);
        params.put("type", type);
        params.put("eventType", eventType);
        params.put("channel", channel);
        HttpClient.getInstance().post(address() + "event", params, null);
    }

    /** The live item aid: its header, state and stream. */
    public void loadLiveDetail(String aid, RequestCallback<String> callback) {
        HttpClient.getInstance().request(address() + "getLiveDetail?aid=" + aid, callback);
    }

    /** The live item's messages, newest first. */
    public void loadLiveMessages(String aid, RequestCallback<String> callback) {
        HttpClient.getInstance().request(address() + "getLiveMessages?aid=" + aid, callback);
    }
}
