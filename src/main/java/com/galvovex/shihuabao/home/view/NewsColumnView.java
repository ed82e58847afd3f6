package com.galvovex.shihuabao.home.view;

import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * The view of NewsColumnPresenter: the pager of a parent column's sub-columns.
 */
public interface NewsColumnView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String err);

    /** The selected sub-columns, one page each, in order. */
    void onColumnsLoaded(ArrayList<NewColumn> columns);

    /** The sub-columns the user can add. */
    void setUnselectedColumns(ArrayList<NewColumn> unselectedColumns);
}
