/*
 * Presents one article's detail screen. The constructor fixes which article it is: column, id, PDF
 * or not, offline or not. Views are attached after construction and cleared by detachView, and
 * each load or collect call reports to whichever view is attached when its callback runs.
 * loadDetail builds the article URL from the fields and hands it to an ArticleLoader with the
 * cache key article_<newsId>, while checkCollect and collect call HttpClient directly and answer
 * the DetailView. Every callback checks its view for null, so results arriving after detachView
 * are dropped.
 */
package com.galvovex.product.newsdetail.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.newsdetail.view.DetailView;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shihuabao.newsdetail.model.ArticleLoader;

import java.io.IOException;
import java.util.HashMap;

/**
 * Loads an article for the detail screen and handles its collect button.
 * An offline article opens from the cache (see {@link ArticleLoader}).
 */
public class DetailPresenter {

    /**
     * Identify the article; set once in the constructor and read by getArticleUrl and loadDetail.
     */
    protected final int columnId;
    protected final int newsId;
    protected final boolean isPdf;
    protected final boolean isOffline;
    /**
     * Either view may be null at any time; a result whose view is not attached when it arrives is
     * not shown anywhere.
     */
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

    /**
     * Clearing both references turns pending callbacks into no-ops; the requests themselves are
     * not cancelled here.
     */
    public void detachView() {
        detailView = null;
        contentView = null;
    }

    protected String getArticleUrl() {
        // source is 3 for a PDF article and 0 otherwise, e.g. newsId 12, columnId 5, not PDF gives
        // serverUrl + getArticle?aid=12&cid=5&source=0&siteID= followed by the site id.
        return ReaderApplication.getInstance().serverUrl + "getArticle?aid=" + newsId + "&cid=" + columnId
                + "&source=" + (isPdf ? 3 : 0) + "&siteID=" + ReaderApplication.siteId;
    }

    /** Shows the article: from the cache when reading offline and cached, else from the server. */
    public void loadDetail() {
        // The anonymous loader receives either the article or the IO failure; on failure the
        // progress indicator is hidden before the error is shown.
        new ArticleLoader() {
            @Override
            protected void onArticle(NewsDetailResponse detail) {
                if (contentView != null) {
                    contentView.showNewsDetail(detail);
                }
            }

            @Override
            protected void onFail(IOException error) {
                if (contentView != null) {
                    contentView.showProgress(false);
                    contentView.showError(true, error);
                }
            }
        }.load(ReaderApplication.applicationContext, getArticleUrl(), "article_" + newsId, isOffline);
    }

    /** Asks the server whether user uid has collected the article; answers setCollectState. */
    public void checkCollect(String apiUrl, String uid, int newsId, int siteId, String sourceType) {
        // Uses the newsId parameter, not the field, so any article id can be checked.
        String url = apiUrl + "isCollect?userID=" + uid + "&id=" + newsId + "&siteID=" + siteId
                + "&sourceType=" + sourceType;
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (detailView != null) {
                    // Only the exact text "true" counts as collected; any other body, like a
                    // failed request below, shows not collected.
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
        // Sent as the POST's form parameters; type carries collectType unchanged.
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
                    // Fires as the request starts, before any answer arrives.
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
                    // null stands for an unreachable server, apart from any text the server itself
                    // returns.
                    detailView.onCollectResult(null);
                }
            }
        });
    }
}
