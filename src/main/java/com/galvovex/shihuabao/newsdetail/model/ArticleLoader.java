package com.galvovex.shihuabao.newsdetail.model;

import android.content.Context;

import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.downTemplate.DownTemplateService;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads an article for the detail screens. The article's JSON is written next to the local
 * templates as article.js ("var gArticleJson = {...};"), which the template page reads, and a
 * loaded article is kept in the cache under its key.
 */
public abstract class ArticleLoader {

    /** Called before the article is requested from the server. */
    protected void onStart() {
    }

    protected abstract void onArticle(NewsDetailResponse detail);

    protected abstract void onFail(IOException error);

    /** Shows the article: from the cache when useCache and cached, else from url. */
    public void load(final Context context, String url, final String cacheKey, boolean useCache) {
        String cached = CacheManager.get(context).getAsString(cacheKey);
        if (useCache && cached != null && show(context, cached)) {
            return;
        }
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
                ArticleLoader.this.onStart();
            }

            @Override
            public void onSuccess(String result) {
                if (show(context, result)) {
                    CacheManager.get(context).put(cacheKey, result);
                } else {
                    onFail("not an article: " + result);
                }
            }

            @Override
            public void onFail(String error) {
                ArticleLoader.this.onFail(new IOException(error));
            }
        });
    }

    /** @return false when json is not an article */
    private boolean show(Context context, String json) {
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
            writeArticleJs(context, json);
        } catch (IOException e) {
            onFail(e);
            return true;
        }
        onArticle(detail);
        return true;
    }

    /** Writes json next to the local templates as article.js, which the template page reads. */
    public static void writeArticleJs(Context context, String json) throws IOException {
        File dir = DownTemplateService.getTemplateDir(context);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "article.js"))) {
            out.write(("var gArticleJson = " + json + ";").getBytes("UTF-8"));
        }
    }
}
