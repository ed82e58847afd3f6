package com.galvovex.shihuabao.home.presenter;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.view.HomeServiceNewsListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a service column's articles (getArticles) page by page. Page 0 starts from the top; a
 * further page continues after the last article of the page before.
 */
public class HomeServiceNewsListPresenter {
    private HomeServiceNewsListView view;
    /** fileID of the last article loaded: the cursor of the next page */
    private int lastFileId = 0;

    public HomeServiceNewsListPresenter(HomeServiceNewsListView view) {
        this.view = view;
    }

    public static String getArticlesUrl(int columnId, int lastFileId, int rowNumber) {
        ReaderApplication app = ReaderApplication.getInstace();
        return app.getString(R.string.app_global_address) + "getArticles?sid="
                + app.getString(R.string.post_sid) + "&cid=" + columnId + "&lastFileId=" + lastFileId
                + "&rowNumber=" + rowNumber + "&count=" + ColumnNewsPresenter.PAGE_SIZE;
    }

    /**
     * @param pageIndex 0 for the first page
     * @param offset    how many articles are listed already
     */
    public void loadNewsList(int columnId, final int pageIndex, int offset) {
        if (pageIndex == 0) {
            lastFileId = 0;
        }
        view.showLoading();
        HttpClient.getInstance().request(getArticlesUrl(columnId, lastFileId, offset), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                ArrayList<HashMap<String, String>> articles;
                try {
                    articles = ColumnNewsPresenter.parseArticles(result);
                } catch (RuntimeException e) {
                    view.showError(result);
                    return;
                }
                if (articles.size() > 0) {
                    lastFileId = Integer.parseInt(articles.get(articles.size() - 1).get("fileID"));
                }
                view.hideLoading();
                view.getServiceNewListData(articles);
                view.isHashNextPager(articles.size() >= ColumnNewsPresenter.PAGE_SIZE, pageIndex + 1);
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.showNetError();
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
