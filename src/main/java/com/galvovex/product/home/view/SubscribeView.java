package com.galvovex.product.home.view;

import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;

/**
 * The add-subscription screen: categories on the left, the chosen category's columns on the right.
 */
public interface SubscribeView {

    void showMainLoading();

    void hideMainLoading();

    void showRightLoading();

    void showLeftColumns(ArrayList<Column> cates);

    void showRightColumns(ArrayList<Column> columns);

    void onInfoMessage(String info);

    void onWarnMessage(String warning);
}
