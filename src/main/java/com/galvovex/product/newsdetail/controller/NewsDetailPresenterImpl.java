/*
 * Loads one video article and feeds it to a VideoDetailView in steps. load requests the article;
 * on a readable reply it ends the loading state, shows the article and, when the raw JSON has
 * videoUrl, starts playback. Only after that does it request the recommend list and the comments.
 * Those two run independently and report only on success, so if either fails the screen stays as
 * it is.
 */
package com.galvovex.product.newsdetail.controller;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.contract.VideoDetailView;
import com.galvovex.product.newsdetail.presenter.NewsDetailPresenter;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.presenter.ColumnNewsPresenter;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频稿件详情：取稿件（api/getArticle），显示后交出它的视频地址（videoUrl）；
 * 再取同栏目的其他视频作推荐（api/getArticles）和稿件的评论（api/getComments）。
 */
public class NewsDetailPresenterImpl implements NewsDetailPresenter {
    /**
     * Kept for the presenter's whole life and called from every callback without a null check.
     */
    private final VideoDetailView view;
    private final int newsId;
    private final ReaderApplication application;
    private final int columnId;

    public NewsDetailPresenterImpl(VideoDetailView view, int newsId, ReaderApplication application, int columnId) {
        this.view = view;
        this.newsId = newsId;
        this.application = application;
        this.columnId = columnId;
    }

    @Override
    public void load() {
        // source is always 0 here; columnId is sent as cid and also chooses the recommend list.
        String url = application.serverUrl + "getArticle?aid=" + newsId + "&cid=" + columnId
                + "&source=0&siteID=" + ReaderApplication.siteId;
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
                view.onLoadStart();
            }

            @Override
            public void onSuccess(String result) {
                JsonObject json;
                NewsDetailResponse news;
                try {
                    // The JSON is kept as a tree as well as mapped to a bean, because videoUrl is
                    // read from the raw object.
                    json = JsonParser.parseString(result).getAsJsonObject();
                    news = new Gson().fromJson(json, NewsDetailResponse.class);
                } catch (RuntimeException e) {
                    // Bad JSON or a reply that is not an object goes through onFail, so the view
                    // sees onLoadComplete and then onLoadError with the exception text.
                    onFail(e.toString());
                    return;
                }
                // Loading ends before the empty check, so onLoadEmpty always comes after
                // onLoadComplete.
                view.onLoadComplete();
                // A reply without a title counts as empty, e.g. {} maps to a bean with a null
                // title; nothing further is loaded.
                if (news == null || news.title == null) {
                    view.onLoadEmpty();
                    return;
                }
                view.showDetail(news);
                if (json.has("videoUrl")) {
                    view.playVideo(json.get("videoUrl").getAsString());
                }
                loadRecommends();
                loadComments();
            }

            @Override
            public void onFail(String error) {
                view.onLoadComplete();
                view.onLoadError(error);
            }
        });
    }

    private void loadRecommends() {
        // First page only, with lastFileId=0 and at most 20 entries; that leaves 19 recommends
        // when the open article is among them.
        String url = application.serverUrl + "getArticles?cid=" + columnId + "&lastFileId=0&count=20";
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<VideoRecommendBean> recommends = new ArrayList<VideoRecommendBean>();
                try {
                    for (HashMap<String, String> a : ColumnNewsPresenter.parseArticles(result)) {
                        // A missing or non-numeric fileID throws NumberFormatException, caught
                        // below, which throws away the whole list rather than one entry.
                        if (Integer.parseInt(a.get("fileID")) == newsId) {
                            continue;
                        }
                        VideoRecommendBean bean = new VideoRecommendBean();
                        bean.relId = Integer.parseInt(a.get("fileID"));
                        bean.title = a.get("title");
                        bean.source = a.get("source");
                        bean.publishtime = a.get("publishTime");
                        bean.picS = a.get("pic1");
                        recommends.add(bean);
                    }
                } catch (RuntimeException e) {
                    // On a parse error the view is not told, so whatever list it already shows
                    // stays.
                    return;
                }
                view.onRecommendsLoaded(recommends);
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    private void loadComments() {
        String url = application.serverUrl + "getComments?id=" + newsId + "&source=0&siteID=" + ReaderApplication.siteId;
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A null result from parseComments skips the callback, while an empty list is
                // still delivered.
                ArrayList<Comment> comments = CommentPresenter.parseComments(result);
                if (comments != null) {
                    view.onCommentsLoaded(comments);
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
