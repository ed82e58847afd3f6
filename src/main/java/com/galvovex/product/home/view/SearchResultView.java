package com.galvovex.product.home.view;

import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;

/**
 * A screen showing the columns found by a keyword.
 */
public interface SearchResultView {

    /** the found columns, empty when none matched or the search failed */
    void showSearchResults(ArrayList<Column> columns);

    default void onSearchStart() {
    }

    default void onSearchFinish() {
    }

    default void onSearchCompleted() {
    }

    default void onSearchCleared() {
    }

    default void onSearchError(String error) {
    }
}
