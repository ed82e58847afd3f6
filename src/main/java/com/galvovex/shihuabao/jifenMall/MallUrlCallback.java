package com.galvovex.shihuabao.jifenMall;

/**
 * Receives the points-mall address that MallUrlLoader got from the server.
 */
public interface MallUrlCallback {

    void getHomeMallUrl(String url);
}
