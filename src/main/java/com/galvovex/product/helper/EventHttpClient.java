package com.galvovex.product.helper;

import com.galvovex.shihuabao.core.network.http.HttpClient;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

/**
 * Blocking form post through the app's HTTP client, for callers already off the main thread.
 */
public class EventHttpClient {

    /** @return the answer text, or null when the request failed */
    public String post(String url, List<NameValuePair> params) {
        try {
            return HttpClient.getInstance().post(url, params);
        } catch (IOException e) {
            return null;
        }
    }
}
