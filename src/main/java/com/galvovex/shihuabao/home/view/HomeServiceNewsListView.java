package com.galvovex.shihuabao.home.view;

import com.galvovex.shihuabao.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view of HomeServiceNewsListPresenter: one service column's article list.
 */
public interface HomeServiceNewsListView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String msg);

    /** hasMoreData: a further page may follow, asked for with nextPageIndex. */
    void isHashNextPager(boolean hasMoreData, int nextPageIndex);

    void getServiceNewListData(ArrayList<HashMap<String, String>> newsList);
}
