package com.galvovex.shihuabao.digital.callback;

/**
 * Result of a request, delivered on the main thread: onStart before it is sent, then either
 * onSuccess with the answer or onFail with the error, then onComplete.
 */
public interface RequestCallback<T> {

    default void onStart() {
    }

    void onSuccess(T result);

    void onFail(T error);

    default void onComplete() {
    }
}
