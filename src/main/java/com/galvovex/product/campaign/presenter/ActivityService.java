/*
 * Fetches a campaign's JSON from contentUrl, checks that it parses into an ActivityDetailResponse,
 * saves the raw text through ArticleLoader and then hands the parsed detail to the ContentView.
 * Collect state goes through the DetailView: checkCollectStatus asks the server and toggleCollect
 * changes it. Both views are set after construction, and load needs the ContentView set first.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.newsdetail.view.DetailView;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.newsdetail.model.ArticleLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

/**
 * Loads a campaign's detail from its content address, writing it next to the local templates as
 * article.js ("var gArticleJson = {...};") for the campaign page active.html, and keeps its
 * collect state with the server (api/isCollect, api/collect).
 */
public class ActivityService {

    private final int type;
    private final int newsId;
    private final String contentUrl;
    /**
     * Either view may be null until its setter runs; checkCollectStatus tolerates a null
     * detailView, but toggleCollect does not.
     */
    private DetailView detailView;
    private ContentView contentView;

    /** type: the kind of page (221 a campaign) */
    public ActivityService(int type, int newsId, String contentUrl) {
        this.type = type;
        this.newsId = newsId;
        this.contentUrl = contentUrl;
    }

    public void setDetailView(DetailView detailView) {
        this.detailView = detailView;
    }

    public void setContentView(ContentView contentView) {
        this.contentView = contentView;
    }

    public void load() {
        contentView.showProgress(true);
        HttpClient.getInstance().request(contentUrl, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ActivityDetailResponse response;
                try {
                    // Gson gives null for an empty answer and throws JsonSyntaxException for
                    // malformed JSON; both lead to the error below, which names newsId.
                    response = new Gson().fromJson(result, ActivityDetailResponse.class);
                } catch (JsonSyntaxException e) {
                    response = null;
                }
                if (response == null) {
                    contentView.showError(true, new IOException("no campaign " + newsId));
                    return;
                }
                try {
                    // The raw text is written, not the parsed object, and this happens before
                    // showNewsDetail so the page the view then loads can find article.js. A failed
                    // write is reported as an error instead of showing the detail.
                    ArticleLoader.writeArticleJs(ReaderApplication.getInstance(), result);
                    contentView.showNewsDetail(response);
                } catch (IOException e) {
                    contentView.showError(true, e);
                }
            }

            @Override
            public void onFail(String error) {
                contentView.showError(true, new IOException(error));
            }
        });
    }

    public void checkCollectStatus(String userId, int newsId, int siteId, String sourceType) {
        if (detailView == null) {
            return;
        }
        // Uses the newsId and siteId parameters, not the field. Values are joined into the query
        // without encoding: userId "15", newsId 42, source "2" and siteId 1 give
        // isCollect?userID=15&id=42&source=2&siteID=1.
        HttpClient.getInstance().request(ReaderApplication.getInstance().apiUrl + "isCollect?userID=" + userId
                + "&id=" + newsId + "&source=" + sourceType + "&siteID=" + siteId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only an answer that trims to exactly "true" counts as collected; any other text,
                // or a failed request, shows not collected.
                detailView.setCollectState("true".equals(result.trim()));
            }

            @Override
            public void onFail(String error) {
                detailView.setCollectState(false);
            }
        });
    }

    /** collectFlag: 0 collects the campaign, 1 takes it out of the collection */
    public void toggleCollect(String userId, int siteId, String sourceType, int newsId, int collectFlag) {
        // onCollectStart is called before the request is sent; onCollectResult later gets the
        // trimmed answer, or "" when the request fails.
        detailView.onCollectStart();
        HttpClient.getInstance().request(ReaderApplication.getInstance().apiUrl + "collect?userID=" + userId
                + "&id=" + newsId + "&type=" + collectFlag + "&source=" + sourceType + "&siteID=" + siteId,
                new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                detailView.onCollectResult(result.trim());
            }

            @Override
            public void onFail(String error) {
                detailView.onCollectResult("");
            }
        });
    }
}
