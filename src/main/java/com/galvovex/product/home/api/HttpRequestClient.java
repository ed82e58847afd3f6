package com.galvovex.product.home.api;

import com.galvovex.shihuabao.core.network.http.HttpClient;

/**
 * The other version's name of the app's HTTP client.
 */
public final class HttpRequestClient {

    private HttpRequestClient() {
    }

    public static HttpClient getInstance() {
        return HttpClient.getInstance();
    }
}
