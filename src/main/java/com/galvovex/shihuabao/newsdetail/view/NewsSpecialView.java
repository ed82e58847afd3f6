package com.galvovex.shihuabao.newsdetail.view;

import com.galvovex.shihuabao.welcome.view.base.BaseView;

import java.util.HashMap;

/**
 * The view of NewsSpecialPresenter: a special topic with its sub-columns.
 */
public interface NewsSpecialView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String msg);

    /** "parentColumn": the topic's column, "columnDataList": its sub-columns with their articles (JSON texts). */
    void getSpecialData(HashMap<String, String> contentsMap);
}
