package com.galvovex.product.newsdetail.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

import java.util.HashMap;

/**
 * Article comment count and article praise on the news server.
 */
public class CommentService {

    private static CommentService instance;

    public static synchronized CommentService getInstance() {
        if (instance == null) {
            instance = new CommentService();
        }
        return instance;
    }

    /** Answers the number of comments of the article as text. */
    public void getCommentCount(String token, int newsId, int source, RequestCallback<String> callback) {
        String url = ReaderApplication.getInstance().serverUrl + "getDiscussCount?id=" + newsId
                + "&source=" + source + "&siteID=" + ReaderApplication.siteId;
        HttpClient.getInstance().request(url, callback);
    }

    /** Praises the article for user uid ("0" for a guest); answers "true" when counted. */
    public void praise(String uid, String newsId, RequestCallback<String> callback) {
        ReaderApplication app = ReaderApplication.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", newsId);
        params.put("type", "0");
        params.put("eventType", "2");
        params.put("userID", uid);
        params.put("userOtherID", app.userOtherId);
        params.put("siteID", ReaderApplication.siteId + "");
        HttpClient.getInstance().post(app.serverUrl + "event", params, callback);
    }
}
