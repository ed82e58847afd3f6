package com.galvovex.shihuabao.home.view;

import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * The view of HomeServicePresenter: the service tab's grid of columns.
 */
public interface HomeServiceView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String msg);

    /** Lays the grid out by the parent column (its keyword may hold {"showCols":n}). */
    void applyColumnLayout(NewColumn column);

    void showColumns(ArrayList<NewColumn> columns);
}
