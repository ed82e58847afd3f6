package com.galvovex.product.digital.service;

/**
 * Result of an e-paper request ({@link EpaperService}), on the main thread: onStart, then
 * onSuccess or onFailure.
 */
public interface RequestCallback<T> {

    void onStart();

    void onSuccess(T response);

    void onFailure(T response);
}
