/*
 * Fragment version of the news-list base: ListViewOfNews refresh and bottom events set the
 * refreshing or loadingMore flag and then call the LoadCallback. The footer is created in
 * initViews, so it exists before setupListView runs. toggleFooter still needs setupListView to
 * have stored listView, while setFooterVisible takes the list as a parameter.
 */
package com.galvovex.product.base;

import android.view.Gravity;

import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.LoadMoreView;

/**
 * 新闻列表基类，处理下拉刷新和加载更多
 */
public abstract class NewsListBaseFragment extends BaseFragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    public ListViewOfNews listView;           //显示列表
    public LoadMoreView loadMoreView = null;           //加载更多

    public boolean refreshing = false;        //判断是否正在刷新
    public boolean initialLoad = false;       //判断是否处于初始加载状态
    public boolean loadingMore = false;       //判断是否正在加载更多
    public boolean footerShown = false;
    private LoadCallback callback;            //处理加载回调

    @Override
    protected void initViews() {
        // Marks the initial load until the first refresh or bottom event, and creates the footer
        // early.
        initialLoad = true;
        initFooter();
    }

    /**
     * 显示“加载更多”Footer，或移除Footer
     */
    public void setFooterVisible(ListViewOfNews listView, boolean toggle) {
        // Works on the list passed in rather than this.listView, and shows the newslist_more_text
        // string, whereas toggleFooter shows the loading text.
        if (toggle) {
            loadMoreView.setTextView(context.getString(R.string.newslist_more_text));
            // Adds only when the list does not already have exactly one footer, so repeated calls
            // do not stack the same view.
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(loadMoreView);
            }
        } else listView.removeFooterView(loadMoreView);
    }

    /**
     * 设置ListView
     */
    public void setupListView(ListViewOfNews listView, LoadCallback callback) {
        this.listView = listView;
        this.callback = callback;
        // Listeners are registered only when the subclass enables them; otherwise this class never
        // forwards that event to the callback.
        if (isRefreshEnabled())
            listView.setonRefreshListener(this);
        if (isLoadMoreEnabled())
            listView.setOnGetBottomListener(this);
    }

    /**
     * 初始化脚步布局
     */
    public void initFooter() {
        loadMoreView = new LoadMoreView(context);
        loadMoreView.setTextView(context.getString(R.string.newslist_more_loading_text));
        loadMoreView.setGravity(Gravity.CENTER);
    }


    /**
     * 设置Footer布局
     */
    public void toggleFooter(boolean toggle) {
        if (toggle) {
            loadMoreView.setTextView(context.getString(R.string.newslist_more_loading_text));
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(loadMoreView);
            }
        } else {
            listView.removeFooterView(loadMoreView);
        }
    }


    @Override
    public void onRefresh() {
        // Exactly one of refreshing and loadingMore is set per event; neither is reset here when
        // the load finishes.
        if (initialLoad) initialLoad = false;//初始化加载状态为false
        refreshing = true;
        loadingMore = false;
        callback.onRefresh();
    }

    @Override
    public void onGetBottom() {
        if (initialLoad) initialLoad = false;//初始化加载状态为false
        refreshing = false;
        loadingMore = true;
        callback.onLoadMore();
    }

    /**
     * 设置刷新加载是否可用
     */
    protected abstract boolean isRefreshEnabled();

    /**
     * 设置加载更多是否可用
     */
    protected abstract boolean isLoadMoreEnabled();

    /**
     * 实现列表刷新和加载更多的接口
     */
    public interface LoadCallback {
        void onRefresh();

        void onLoadMore();
    }

}
