package com.galvovex.shihuabao.digital.epaper.presenter;

import android.content.Context;

import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shihuabao.newsdetail.view.DetailView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads an e-paper article from its content address for the detail screen. The article's JSON is
 * written next to the local templates as article.js ("var gArticleJson = {...};"), which the
 * template page reads. A loaded article is kept in the cache under its version, so the same
 * version opens again without the network.
 */
public class EpaperDetailPresenter {
    static final String TEMPLATE_DIR = "FounderReader/localClientTemplate";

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
        final Context context = ReaderApplication.applicationContext;
        final String cacheKey = "epaper_article_" + columnId + "_" + newsId + "_" + articleVersion;
        String cached = CacheManager.get(context).getAsString(cacheKey);
        if (cached != null && show(cached)) {
            return;
        }
        HttpClient.getInstance().request(contentUrl, new RequestCallback<String>() {
            @Override
            public void onStart() {
                view.showError(false, null);
                view.setLoading(true);
            }

            @Override
            public void onSuccess(String result) {
                if (show(result)) {
                    CacheManager.get(context).put(cacheKey, result);
                } else {
                    onFail("not an article: " + result);
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.setLoading(false);
                    view.showError(true, new IOException(error));
                }
            }
        });
    }

    /** @return false when json is not an article */
    private boolean show(String json) {
        NewsDetailResponse detail;
        try {
            detail = new Gson().fromJson(json, NewsDetailResponse.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (detail == null || detail.title == null) {
            return false;
        }
        try {
            File dir = new File(ReaderApplication.applicationContext.getFilesDir(), TEMPLATE_DIR);
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "article.js"));
            out.write(("var gArticleJson = " + json + ";").getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            return false;
        }
        if (view != null) {
            view.refreshView(detail);
        }
        return true;
    }
}
