package com.galvovex.shihuabao.home.view;

import com.galvovex.shihuabao.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view of ColumnNewsPresenter: a column's article list with pull-to-refresh and load-more.
 */
public interface RefreshLoadListener extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String errorMsg);

    /** isLoading: a refresh is under way; moreData: more pages may follow. */
    void setLoadState(boolean isLoading, boolean moreData);

    /** The first page: replaces the list. */
    void setNewsData(ArrayList<HashMap<String, String>> dataLists);

    /** A further page: appended to the list. */
    void appendNewsData(ArrayList<HashMap<String, String>> dataLists);

    /** lastDocID: the cursor of the next page. */
    void setHasMoreData(boolean hasMoreData, int lastDocID);
}
