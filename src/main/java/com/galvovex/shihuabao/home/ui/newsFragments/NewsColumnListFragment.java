/*
 * Shows one news column's articles in a list with pull-to-refresh and load-more, driven by a
 * ColumnNewsPresenter that reports back through setLoadState, setNewsData, setHasMoreData and
 * appendNewsData. initViews registers the fragment on the default EventBus, creates and starts the
 * presenter, and sets up scrolling, the error-panel tap and the optional search-bar header.
 * onDestroy unregisters from the EventBus. A refresh replaces newsDataList and stores a per-column
 * timestamp in the cache; a load-more appends to it. checkColumnUpdate reads that timestamp back
 * and refreshes once a configured interval has passed. A sticky ColumnTopEvent scrolls the list to
 * the top when its column id matches this column.
 */
package com.galvovex.shihuabao.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.shihuabao.common.ReaderHelper;
import com.galvovex.shihuabao.home.presenter.ColumnNewsPresenter;
import com.galvovex.shihuabao.home.view.RefreshLoadListener;
import com.galvovex.shihuabao.home.ui.adapter.NewsAdapter;
import com.galvovex.shihuabao.search.ui.SearchNewsActivity;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.NetworkUtil2;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.welcome.presenter.BasePresenter;
import com.galvovex.shihuabao.widget.ListViewOfNews;
import com.galvovex.shihuabao.widget.SearchBar;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both interfaces are implemented here, and the fragment passes itself to setupListView, so list
 * gestures land in onRefresh and onLoadMore while presenter results arrive through the public
 * set/append methods.
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements
        NewsListBaseFragment.LoadCallback, RefreshLoadListener {

    ListViewOfNews newsListView;
    MaterialProgressBar progressBar;
    LinearLayout errorLayout;
    /**
     * True only during a finger-driven scroll; idle and fling both reset it to false, so onScroll
     * treats a fling the same as rest.
     */
    private boolean isScrolling;
    private BasePresenter presenter;
    public NewsAdapter adapter = null;
    public Column column = null;
    private int pendingCount = 0;

    /**
     * Paging cursor reported by the presenter through setHasMoreData and sent back to it in
     * loadMore.
     */
    private int lastDocId = 0;
    /**
     * The same list object is handed to NewsAdapter when it is created and passed to updateItems
     * after each change.
     */
    public ArrayList<HashMap<String, String>> newsDataList = new ArrayList<>();
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    /**
     * Taken from the "searchbar" argument; when false, no code path adds the search-bar header.
     */
    private boolean showSearchBar = false;
    private Handler handler = new Handler();
    private SearchBar searchBar;

    @Override
    protected void initArguments(Bundle bundle) {
        // The bundle must carry "column", because onVisible, onResume, updateAdapter and the event
        // handler dereference it without a null check.
        this.column = (Column) bundle.getSerializable("column");
        this.showSearchBar = bundle.getBoolean("searchbar");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(TAG, TAG + "-onHiddenChanged-" + hidden);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onVisible() {
        LogUtil.d(TAG, TAG + "-onUserVisible-" + column.getColumnName());

    }

    @Override
    protected void onInvisible() {
        LogUtil.d(TAG, TAG + "-onUserInvisible-");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // Falls back to inflating the layout itself when the base class has not already provided
        // rootView.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.news_column_list_fragment, null);
        }
        newsListView = (ListViewOfNews) rootView.findViewById(R.id.newslist_fragment);
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.pro_newslist);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_error);

        // The views are looked up first so that presenter callbacks such as showLoading find
        // progressBar already set.
        presenter = new ColumnNewsPresenter(context, this, column, application);
        presenter.start();
        // 监听滑动
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //停止滑动
                        isScrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //滑动
                        isScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //惯性滑动
                        isScrolling = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The R.id.search_bar_id tag marks whether the header is attached. Once item 0 has
                // scrolled away and no finger scroll is under way, the header is dropped. Dragging
                // back to item 0 re-adds it, and removing it before adding keeps it from being
                // attached twice.
                if (firstVisibleItem >= 1) {
                    if (!isScrolling && showSearchBar && newsListView.getTag(R.id.search_bar_id) != null) {
                        newsListView.removeHeaderView(searchBar);
                        newsListView.setTag(R.id.search_bar_id, null);
                        LogUtil.i("onScroll", "GONE 3 : " + firstVisibleItem);
                    }
                } else {
                    if (isScrolling && showSearchBar) {
                        newsListView.removeHeaderView(searchBar);
                        newsListView.addHeaderView(searchBar);
                        newsListView.setTag(R.id.search_bar_id, searchBar);
                    }
                }

            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before refreshing; setNewsData shows it again if the list is
                // still empty.
                errorLayout.setVisibility(View.GONE);
                ((ColumnNewsPresenter) presenter).refresh();
            }
        });
        setupListView(newsListView, this);
        newsListView.setHeaderDividersEnabled(false);
        searchBar = new SearchBar(context);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // The search screen is opened with columnId "0", whatever column this fragment
                // shows.
                it.putExtra("columnId", "0");
                it.setClass(getContext(), SearchNewsActivity.class);
                getContext().startActivity(it);
            }
        });
        // The header is attached at startup and then removed after 2000 ms, but only if it is
        // still attached then.
        if (showSearchBar) {
            newsListView.removeHeaderView(searchBar);
            newsListView.addHeaderView(searchBar);
            newsListView.setTag(R.id.search_bar_id, searchBar);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (newsListView.getTag(R.id.search_bar_id) != null) {
                        newsListView.removeHeaderView(searchBar);
                        newsListView.setTag(R.id.search_bar_id, null);
                    }
                }
            };
            handler.postDelayed(r, 2000);
        }

    }

    /**
     * Records the refresh flag and footer state. The refresh animation starts only when loading is
     * requested and a network is available.
     */
    public void setLoadState(boolean isLoading, boolean moreData) {

        refreshing = isLoading;
        if (isLoading && NetworkUtil2.isNetworkAvailable(context)) {
            if (NetworkUtil2.isNetworkAvailable(context)) {
                newsListView.startRefresh();
            } else {
                ToastUtil.show(context, getResources().getString(
                        R.string.network_error));
            }
        }
        footerShown = moreData;
    }

    /**
     * A non-empty result replaces the whole list and clears the refresh flag. An empty result
     * keeps the existing items and shows the error panel only when nothing has loaded yet and the
     * fragment is user-visible. Either way the timestamp is written and the refresh indicator
     * stops, so an empty answer still counts as an update for checkColumnUpdate.
     */
    public void setNewsData(ArrayList<HashMap<String, String>> dataLists) {
        if (dataLists.size() > 0) {
            newsDataList.clear();
            newsDataList.addAll(dataLists);
            updateAdapter();
            refreshing = false;
            LogUtil.d(TAG, TAG + "-adapter.getCount()-" + adapter.getCount());
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        } else {
            if (newsDataList.size() == 0 && getUserVisibleHint() && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        // The key is per column and the value is epoch milliseconds as a digit string, which
        // checkColumnUpdate parses with Long.valueOf.
        cache.put("key_news_column_update_time_" + column.columnId, "" + System.currentTimeMillis());
        newsListView.stopRefresh();
    }

    /**
     * Stores the cursor for the next loadMore and shows or hides the load-more footer to match
     * hasMoreData.
     */
    public void setHasMoreData(boolean hasMoreData, int lastDocID) {
        LogUtil.d(TAG, TAG + "-setHasMoretData-" + hasMoreData + "," + lastDocID);
        this.footerShown = hasMoreData;
        this.lastDocId = lastDocID;
        toggleFooter(hasMoreData);
    }

    /**
     * Empty pages are ignored. Items appended before the adapter exists stay in newsDataList but
     * are not drawn until updateAdapter runs.
     */
    public void appendNewsData(ArrayList<HashMap<String, String>> dataLists) {
        if (dataLists.size() > 0) {
            LogUtil.d(TAG, TAG + "-getNextData-" + dataLists.size());
            newsDataList.addAll(dataLists);
            refreshAdapterView();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void showLoading() {
        // The spinner is shown only while the fragment is user-visible, but hideLoading hides it
        // unconditionally.
        if (getUserVisibleHint()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void onRefresh() {
        // When offline, the refresh indicator is stopped here so it does not keep spinning with no
        // request behind it.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            LogUtil.d(TAG, TAG + "-onMyRefresh-");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 500);
            ((ColumnNewsPresenter) presenter).refresh();
        } else {
            ToastUtil.show(context, getResources().getString(
                    R.string.network_error));
            newsListView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            loadNextPage();
        } else {
            ToastUtil.show(context, getResources().getString(
                    R.string.network_error));
            // When offline, the footer is hidden so the list does not wait for a page that was
            // never requested.
            toggleFooter(false);
        }
    }
    /**
     * A non-zero ReaderHelper.topCount wins; the column's own top number is used only when
     * ReaderHelper.topCount is 0. Examples: global 0 and column 3 gives 3; global 2 and column 3
     * gives 2; column 0 gives the global value. The adapter is created on the first data and
     * reused after that.
     */
    private void updateAdapter() {
        int topCount = ReaderHelper.topCount;
        if (column != null && column.getColumnTopNum() != 0) {
            topCount = column.getColumnTopNum();
            if (ReaderHelper.topCount != 0) topCount = ReaderHelper.topCount;
        }
        if (adapter == null) {
            adapter = new NewsAdapter(activity, newsDataList,
                    topCount, column);
            adapter.pageIndex = column.getColumnId();

            // columnList is null until setColumnList is called, and the adapter receives whatever
            // value is current here.
            adapter.newColumns = columnList;
            LogUtil.i("ReaderHelper.topCount", "" + ReaderHelper.topCount);

            newsListView.setAdapter(adapter);
            newsListView.setDateByColumnId(column.getColumnId());

        } else {
            adapter.newColumns = columnList;
            adapter.updateItems(newsDataList);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Does nothing until updateAdapter has created the adapter.
     */
    private void refreshAdapterView() {
        LogUtil.d(TAG, TAG + "-updateAdapterView-dataLists.size-" + newsDataList.size());
        if (adapter != null) {
            adapter.newColumns = columnList;
            adapter.updateItems(newsDataList);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadNextPage() {
        LogUtil.d(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);


        ((ColumnNewsPresenter) presenter).loadMore(lastDocId, newsDataList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered.
     * Removing it first makes it act only once. It scrolls only when the fragment is visible and
     * the ids match as strings ignoring case, so columnId "12" matches column 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(MessageEvent.ColumnTopEvent columnTopEvent) {
        EventBus.getDefault().removeStickyEvent(columnTopEvent);
        LogUtil.d(TAG, TAG + "-ListViewToTop-currentColumn-0-" + column.getColumnId() + "-isVisible()-" + isVisible());
        LogUtil.d(TAG, TAG + "-ListViewToTop-currentColumn-1-" + column.getColumnId() + "-isHidden()-" + isHidden());
        LogUtil.d(TAG, TAG + "-ListViewToTop-currentColumn-2-" + column.getColumnId() + "," + columnTopEvent.columnId);
        if (isVisible() && newsListView != null && columnTopEvent.columnId.equalsIgnoreCase("" + column.columnId)) {
            LogUtil.d(TAG, TAG + "-ListViewToTop-" + columnTopEvent.message);
            newsListView.smoothScrollToPosition(0);
        }
    }
    private ArrayList<NewColumn> columnList;

    /**
     * Called from outside; the list is shared with the adapter on every later update.
     */
    public void setColumnList(ArrayList columnList) {
        this.columnList=columnList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this column as the app-wide current column each time the fragment resumes.
        ReaderApplication.currentColumnID = column.columnId;
    }

    /**
     * Without a stored timestamp (no load has finished yet) nothing happens. Otherwise elapsed
     * milliseconds are compared with the integer in R.string.newsColumnUpdateTime. For example,
     * with 600000 in that resource and a last update 700000 ms ago, the list scrolls to the top
     * and onRefresh runs 500 ms later.
     */
    public void checkColumnUpdate() {
        Long curTime = System.currentTimeMillis();
        String lastUpdateTime = cache.getAsString("key_news_column_update_time_" + column.columnId);
        if (StringUtil.isEmpty(lastUpdateTime)) {
            return;
        } else {
            Long lastTime = Long.valueOf(lastUpdateTime);
            if ((curTime - lastTime) >= Integer.valueOf(getResources().getString(R.string.newsColumnUpdateTime))) {
                LogUtil.d(TAG, TAG + "-updateDataRefresh-new-column-list-updata-");
                newsListView.smoothScrollToPosition(0);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onRefresh();
                    }
                }, 500);
            }
        }
    }
}
