package com.galvovex.product.digital.callback;

/**
 * The other version's name of {@link com.galvovex.shihuabao.digital.callback.RequestCallback}.
 */
public interface RequestCallback<T> extends com.galvovex.shihuabao.digital.callback.RequestCallback<T> {
}
