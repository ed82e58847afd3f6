package com.galvovex.product.home.view;

import com.galvovex.shihuabao.bean.Column;

import java.util.HashMap;

/**
 * A screen listing columns that can be subscribed: it gets the answer of each subscribe ("Add")
 * or cancel ("Cancle") request.
 */
public interface ColumnListView {

    /** result holds the answer's keys, "success" = "true" when done; null or empty when the request failed */
    void onSubscribeResult(String action, Column column, HashMap<String, String> result);

    default void showToast(String message) {
    }
}
