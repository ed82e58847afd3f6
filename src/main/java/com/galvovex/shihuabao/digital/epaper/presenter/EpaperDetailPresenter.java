/*
 * Builds a versioned cache key and hands the content address to an ArticleLoader, whose start,
 * article and failure callbacks are forwarded to the attached DetailView. attachView must come
 * before loadArticle, because onStart calls the view directly. detachView clears the field, so
 * article or failure results that arrive later are dropped.
 */
package com.galvovex.shihuabao.digital.epaper.presenter;

import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shihuabao.newsdetail.model.ArticleLoader;
import com.galvovex.shihuabao.newsdetail.view.DetailView;

import java.io.IOException;

/**
 * Loads an e-paper article from its content address for the detail screen (see
 * {@link ArticleLoader}). A loaded article is kept in the cache under its version, so the same
 * version opens again without the network.
 */
public class EpaperDetailPresenter {
    private final int columnId;
    private final int newsId;
    private final String contentUrl;
    private final String articleVersion;
    private DetailView view;

    public EpaperDetailPresenter(int columnId, int newsId, String contentUrl, String articleVersion) {
        this.columnId = columnId;
        this.newsId = newsId;
        this.contentUrl = contentUrl;
        this.articleVersion = articleVersion;
    }

    public void attachView(DetailView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadArticle() {
        // The version is part of the key, so a new articleVersion reads and writes a separate
        // entry; e.g. column 3, news 17, version "2" gives "epaper_article_3_17_2".
        String cacheKey = "epaper_article_" + columnId + "_" + newsId + "_" + articleVersion;
        new ArticleLoader() {
            @Override
            protected void onStart() {
                view.showError(false, null);
                view.setLoading(true);
            }

            @Override
            protected void onArticle(NewsDetailResponse detail) {
                // The view is null after detachView; the loaded article is then discarded.
                if (view != null) {
                    view.refreshView(detail);
                }
            }

            @Override
            protected void onFail(IOException error) {
                if (view != null) {
                    view.setLoading(false);
                    view.showError(true, error);
                }
            }
        }.load(ReaderApplication.applicationContext, contentUrl, cacheKey, true);
    }
}
