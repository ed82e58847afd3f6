package com.galvovex.product.newsdetail.controller;

import com.galvovex.product.newsdetail.presenter.DetailPresenter;
import com.galvovex.shihuabao.bean.Column;

/**
 * Loads an article of a column with its own page style (blog, questions, ask the government):
 * the article is asked for within that column and with its style.
 */
public class ColumnPresenter extends DetailPresenter {

    private final int columnStyle;

    public ColumnPresenter(Column column, int newsId) {
        super(column.getColumnId(), newsId, false, false);
        columnStyle = column.getColumnStyleIndex();
    }

    @Override
    protected String getArticleUrl() {
        return super.getArticleUrl() + "&style=" + columnStyle;
    }
}
