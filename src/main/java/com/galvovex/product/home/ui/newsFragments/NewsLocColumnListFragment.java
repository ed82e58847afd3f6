/*
 * Shows a single news column in a pull-to-refresh, load-more list that always uses a
 * ColumnNewsAdapter. A ColumnDataManager is created in lazyLoad and stored under the LocPresenter
 * type. It is cast back to ColumnDataManager for refresh and paging, and it reports back through
 * the ColumnLoadListener callbacks. Each new page replaces newsList and each next page extends it.
 * Inserted modules are ignored.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.home.presenter.ColumnDataManager;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.view.ColumnLoadListener;
import com.galvovex.product.home.ui.adapter.ColumnNewsAdapter;
import com.galvovex.product.util.LogHelper;
import com.galvovex.product.welcome.presenter.LocPresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsLocColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.LoadCallback, ColumnLoadListener {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;

    private ColumnNewsAdapter adapter = null;

    private Column column = null;
    private String columnName = "";
    protected int parentColumnId = 0;
    private int columnStyle;
    private int topNum = 0;
    private int lastDocId = 0;
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    private String tag = "NewsLocColumnListFragment";
    /**
     * This holds a ColumnDataManager, and onRefresh and loadNextPage depend on that by casting it
     * back.
     */
    private LocPresenter locPresenter;

    @Override
    public void onDataRequested() {

    }

    @Override
    public void stopLoading() {
        // Only the progress bar is hidden here; the list's refresh state is ended in onNewData.
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    protected void initArguments(Bundle arguments) {
        column = (Column) arguments.getSerializable("column");
        parentColumnId = arguments.containsKey("theParentColumnID") ? arguments.getInt("theParentColumnID") : 0;
        LogHelper.debug(tag, "theParentColumnId:" + parentColumnId);
        columnName = column.getColumnName();
        // An empty style maps to 0. A non-numeric style makes parseInt throw
        // NumberFormatException.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());

        }
    }

    @Override
    protected void lazyLoad() {

        // The presenter is built only when lazyLoad runs, so refresh and paging calls before then
        // would find it null.
        locPresenter = new ColumnDataManager(activity, this, column, parentColumnId, application);
        locPresenter.start();

    }


    @Override
    protected void onVisible() {
        LogHelper.debug(TAG, TAG + "-onUserVisible-");

    }

    @Override
    protected void onInvisible() {
        LogHelper.debug(TAG, TAG + "-onUserInvisible-");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void onLoadStateChanged(boolean refrash, boolean foot) {
        refreshing = refrash;
        if (refreshing)
            newsListFragment.startRefresh();
        footerShown = foot;
    }


    /**
     * Each result replaces the whole list in place, so the adapter, which holds the same list,
     * sees the new rows.
     */
    @Override
    public void onNewData(ArrayList<HashMap<String, String>> getnewlist) {

        LogHelper.debug(TAG, TAG + "-getNewData-" + getnewlist.size());

        newsList.clear();
        newsList.addAll(getnewlist);
        updateAdapter();

        refreshing = false;
        newsListFragment.onRefreshComplete();
    }

    @Override
    public void onNewDataWithModules(
            ArrayList<HashMap<String, String>> getnewlist,
            List<InsertModuleBean> modules) {
        // The modules are discarded, so this column never shows inserted modules.
        onNewData(getnewlist);
    }

    @Override
    public void setLastDocId(int id) {

        lastDocId = id;
    }

    @Override
    public void onLoadingChanged(boolean show) {
        footerShown = show;
        toggleFooter(show);
    }

    @Override
    public void appendNextData(ArrayList<HashMap<String, String>> getnextlist) {

        // An empty page is ignored. During the initial load, the page replaces the list instead of
        // being appended.
        if (getnextlist.size() > 0) {
            LogHelper.debug(TAG, TAG + "-getNextData-" + getnextlist.size());
            if (initialLoad) {
                newsList.clear();
            }
            newsList.addAll(getnextlist);

            updateAdapter();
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
    public void onRefresh() {
        ((ColumnDataManager) locPresenter).refresh();


    }

    @Override
    public void onLoadMore() {
        // With no network connection, the list only ends its loading state and no request is sent.
        if (InfoHelper.checkNetWork(activity)) {
            loadNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * The first call creates the adapter, and later calls hand it the list again and redraw it.
     */
    private void updateAdapter() {
        if (adapter != null) {

            adapter.setData(newsList, column);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    /**
     * The adapter receives newsList itself, so later in-place edits to that list reach it.
     */
    private ColumnNewsAdapter createAdapter() {

        LogHelper.debug(TAG, TAG + "-currentColumn-" + column.toString());
        return new ColumnNewsAdapter(context, newsList,
                parentColumnId, columnName, column.getColumnTopNum(), topNum,
                columnStyle, column);
    }

    /**
     * lastDocId is the cursor that the presenter supplies through setLastDocId after each load.
     */
    private void loadNextPage() {
        LogHelper.debug(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        ((ColumnDataManager) locPresenter).loadNextData(lastDocId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }





}
