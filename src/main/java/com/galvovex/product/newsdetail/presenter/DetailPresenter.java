package com.galvovex.product.newsdetail.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.newsdetail.view.DetailView;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Loads an article for the detail screen and handles its collect button.
 * <p>
 * The article's JSON is written next to the local templates as {@code article.js}
 * ({@code var gArticleJson = {...};}), which the template page reads, and kept in the cache so an
 * offline article opens from it.
 */
public class DetailPresenter {

    public static final String TEMPLATE_DIR = "FounderReader/localClientTemplate";

    protected final int columnId;
    protected final int newsId;
    protected final boolean isPdf;
    protected final boolean isOffline;
    private DetailView detailView;
    private ContentView contentView;

    public DetailPresenter(int columnId, int newsId, boolean isPdf, boolean isOffline) {
        this.columnId = columnId;
        this.newsId = newsId;
        this.isPdf = isPdf;
        this.isOffline = isOffline;
    }

    public void attachDetailView(DetailView view) {
        detailView = view;
    }

    public void attachContentView(ContentView view) {
        contentView = view;
    }

    public void detachView() {
        detailView = null;
        contentView = null;
    }

    protected String getArticleUrl() {
        return ReaderApplication.getInstance().serverUrl + "getArticle?aid=" + newsId + "&cid=" + columnId
                + "&source=" + (isPdf ? 3 : 0) + "&siteID=" + ReaderApplication.siteId;
    }

    /** Shows the article: from the cache when reading offline and cached, else from the server. */
    public void loadDetail() {
        final String cacheKey = "article_" + newsId;
        final Context context = ReaderApplication.applicationContext;
        String cached = CacheManager.get(context).getAsString(cacheKey);
        if (isOffline && cached != null && show(cached)) {
            return;
        }
        HttpClient.getInstance().request(getArticleUrl(), new RequestCallback<String>() {
            @Override
            public void onStart() {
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
                if (contentView != null) {
                    contentView.showProgress(false);
                    contentView.showError(true, new IOException(error));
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
        if (contentView != null) {
            contentView.showNewsDetail(detail);
        }
        return true;
    }

    /** Asks the server whether user uid has collected the article; answers setCollectState. */
    public void checkCollect(String apiUrl, String uid, int newsId, int siteId, String sourceType) {
        String url = apiUrl + "isCollect?userID=" + uid + "&id=" + newsId + "&siteID=" + siteId
                + "&sourceType=" + sourceType;
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (detailView != null) {
                    detailView.setCollectState("true".equals(result));
                }
            }

            @Override
            public void onFail(String error) {
                if (detailView != null) {
                    detailView.setCollectState(false);
                }
            }
        });
    }

    /**
     * Collects (collectType 0) or uncollects (1) the article for user uid; the server's answer
     * ("true" when done, null when unreachable) goes to onCollectResult.
     */
    public void collect(String apiUrl, String uid, int siteId, String sourceType, int newsId, int collectType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", uid);
        params.put("id", String.valueOf(newsId));
        params.put("siteID", String.valueOf(siteId));
        params.put("sourceType", sourceType);
        params.put("type", String.valueOf(collectType));
        HttpClient.getInstance().post(apiUrl + "collect", params, new RequestCallback<String>() {
            @Override
            public void onStart() {
                if (detailView != null) {
                    detailView.onCollectStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (detailView != null) {
                    detailView.onCollectResult(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (detailView != null) {
                    detailView.onCollectResult(null);
                }
            }
        });
    }
}
