package com.galvovex.shihuabao.home.view;

import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * The view of HomeServiceViewPagerPresenter: a service column whose sub-columns are pager tabs.
 */
public interface HomeServiceViewPagerView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String msg);

    void getServiceViewPagerColumns(NewColumn parent, ArrayList<NewColumn> columnList);
}
