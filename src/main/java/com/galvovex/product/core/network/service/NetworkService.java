package com.galvovex.product.core.network.service;

import com.galvovex.shihuabao.core.network.http.HttpClient;

/**
 * The other version's name of the app's HTTP client.
 */
public final class NetworkService {

    private NetworkService() {
    }

    public static HttpClient getInstance() {
        return HttpClient.getInstance();
    }
}
