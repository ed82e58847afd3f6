package com.galvovex.product.home.view;

import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The subscription page: the banner of the column's top articles, the user's subscribed columns
 * and each one's articles.
 */
public interface SubscribeView2 {

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void showWarning(String message);

    void hideEmptyView();

    void saveSubscribeColumns(ArrayList<Column> columns);

    /** articles (field name to text) of each subscribed column, by column id */
    void setColumnArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles);

    void showHeaderArticles(ArrayList<HashMap<String, String>> headerDocs);

    void showInsertModules(ArrayList<InsertModuleBean> insertModules);
}
