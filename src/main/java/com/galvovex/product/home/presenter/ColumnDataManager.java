/*
 * Loads a column's articles from getArticles in pages of PAGE_SIZE and hands them to a
 * ColumnLoadListener. start and refresh fetch the first page with lastFileId 0 and replace the
 * list; loadNextData passes the last shown article's fileID and appends. rowNumber counts the rows
 * received and goes into later requests as an offset, and after each page the listener learns the
 * new last id and whether a full page arrived.
 */
package com.galvovex.product.home.presenter;

import android.app.Activity;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.home.view.ColumnLoadListener;
import com.galvovex.product.welcome.presenter.LocPresenter;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.presenter.ColumnNewsPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按页加载一个栏目的稿件（api/getArticles，每页 20 条）：start 与 refresh 取第一页并整体替换，
 * loadNextData 取给定稿件之后的一页并追加。满页时认为还有下一页。
 */
public class ColumnDataManager implements LocPresenter {
    public static final int PAGE_SIZE = 20;

    private final Activity activity;
    private final ColumnLoadListener listener;
    private final Column column;
    private final ReaderApplication application;
    /** 已显示的稿件数 */
    private int rowNumber;

    public ColumnDataManager(Activity activity, ColumnLoadListener listener, Column column,
                             int parentColumnId, ReaderApplication application) {
        this.activity = activity;
        this.listener = listener;
        this.column = column;
        this.application = application;
    }

    @Override
    public void start() {
        listener.onDataRequested();
        load(0);
    }

    public void refresh() {
        listener.onLoadStateChanged(true, false);
        load(0);
    }

    public void loadNextData(int lastDocId) {
        listener.onLoadingChanged(true);
        load(lastDocId);
    }

    /**
     * A lastFileId of 0 marks the first page, which is why start and refresh pass 0; that page
     * also sends rowNumber as 0 instead of the current count.
     */
    private void load(final int lastFileId) {
        final boolean firstPage = lastFileId == 0;
        String url = application.serverUrl + "getArticles?sid=" + activity.getString(R.string.post_sid)
                + "&cid=" + column.getColumnId() + "&lastFileId=" + lastFileId
                + "&rowNumber=" + (firstPage ? 0 : rowNumber) + "&count=" + PAGE_SIZE;
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<HashMap<String, String>> list;
                try {
                    // A parse failure is routed into onFail, so the listener sees the same error
                    // path as a network failure.
                    list = ColumnNewsPresenter.parseArticles(result);
                } catch (RuntimeException e) {
                    onFail(activity.getString(R.string.news_load_error));
                    return;
                }
                if (firstPage) {
                    // On the first page the count is replaced, not added, so a refresh after
                    // paging resets it; e.g. 40 rows shown, then a refresh returning 15, leaves
                    // 15.
                    rowNumber = list.size();
                    listener.stopLoading();
                    if (list.isEmpty()) {
                        listener.onEmpty();
                    }
                    listener.onNewData(list);
                } else {
                    rowNumber += list.size();
                    listener.appendNextData(list);
                }
                if (!list.isEmpty()) {
                    // The last row's fileID becomes the cursor that the listener passes back into
                    // loadNextData.
                    listener.setLastDocId(Integer.parseInt(list.get(list.size() - 1).get("fileID")));
                }
                // A full page of 20 rows means more may follow; 19 or fewer, an empty page
                // included, ends paging.
                listener.onLoadingChanged(list.size() >= PAGE_SIZE);
            }

            @Override
            public void onFail(String error) {
                // A failed first page still replaces the list with an empty one before reporting
                // the error, while a failed later page keeps the shown rows and only stops the
                // loading state.
                if (firstPage) {
                    listener.stopLoading();
                    listener.onNewData(new ArrayList<HashMap<String, String>>());
                    listener.onError(error);
                } else {
                    listener.onLoadingChanged(false);
                    listener.onMessage(error);
                }
            }
        });
    }
}
