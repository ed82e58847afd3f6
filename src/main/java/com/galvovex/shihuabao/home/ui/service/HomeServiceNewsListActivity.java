/*
 * Shows a paged, pull-to-refresh news list for one column, with a presenter fetching pages and
 * answering through the view callbacks. The launch extras supply the column id, the title and the
 * column object. initData requests the first page, and each result is either appended to dataList
 * or, while refreshing, replaces it. The adapter is built on the first result and only updated
 * afterwards. The presenter's next-page report drives both the footer and the page index sent by
 * the next load-more request, and the presenter is detached in onDestroy.
 */
package com.galvovex.shihuabao.home.ui.service;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.NewsListBaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.home.presenter.HomeServiceNewsListPresenter;
import com.galvovex.shihuabao.home.view.HomeServiceNewsListView;
import com.galvovex.shihuabao.home.ui.adapter.NewsAdapter;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 服务接入
 */
public class HomeServiceNewsListActivity extends NewsListBaseActivity implements NewsListBaseActivity.NewsListRefreshListener,HomeServiceNewsListView {
    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeServiceNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    private HomeServiceNewsListPresenter presenter;
    private int attId = 0;//当前栏目ID
    private String columnName;
    private Column column;
    /**
     * Rows of every page loaded so far. Its size is sent as the offset of each load-more request,
     * and the adapter is given this same list.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    /**
     * The page index last reported through isHashNextPager. It starts at 0, so initData asks for
     * the first page.
     */
    private int nextPage = 0;
    private NewsAdapter newsAdapter;

    @Override
    protected void initParams(Bundle extras) {
        // A missing thisAttID gives column 0. A present but non-numeric or null value makes
        // Integer.parseInt throw NumberFormatException.
        this.attId = extras.containsKey("thisAttID") ? Integer.parseInt(extras.getString("thisAttID")) : 0;
        this.columnName = extras.getString("columnName");
        this.column = ColumnConverter.toColumn((NewColumn) extras.getSerializable("column"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected void initWidgets() {
        setListView(lvHomeServiceNewlist,this);
        // initData and the refresh callbacks call presenter directly, so it has to exist before
        // any of them run.
        presenter = new HomeServiceNewsListPresenter(this);
    }

    @Override
    protected void initData() {
        // On the first call dataList is empty, so this requests page 0 with an offset of 0.
        presenter.loadNewsList(attId,nextPage,dataList.size());
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return columnName;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    /**
     * The progress overlay is shown only while initialLoad is set. hideLoading hides it
     * unconditionally.
     */
    @Override
    public void showLoading() {
        //初始加载状态遮罩
        if (initialLoad){ contentInitProgressbar.setVisibility(View.VISIBLE); }
    }

    @Override
    public void hideLoading() {
        //关闭初始加载状态遮罩
        contentInitProgressbar.setVisibility(View.GONE);
    }

    /**
     * All three error callbacks ignore the message, show the same retry toast and hide the
     * overlay.
     */
    public void showException(String msg) {
        ToastUtil.show(context, getString(R.string.base_load_fail_try_again));
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        ToastUtil.show(context, getString(R.string.base_load_fail_try_again));
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(context, getString(R.string.base_load_fail_try_again));
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void isHashNextPager(boolean hasMoreData, int nextPageIndex) {
        // footerShown also gates onMyGetBootom, so reporting false here stops any further
        // load-more requests.
        this.footerShown = hasMoreData;   //是否还有下页
        this.nextPage = nextPageIndex;   //下页页码
        showFooter(footerShown);
    }

    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> newsList) {
        // For a pull-to-refresh result the old rows are dropped, so the new first page replaces
        // them instead of being appended after them.
        if (refreshing) {
            dataList.clear();
        }
        dataList.addAll(newsList);
        // The first result creates and attaches the adapter; later results only push the updated
        // list into it.
        refreshAdapter();
        // The list's refresh indicator is ended only after the new rows have reached the adapter.
        lvHomeServiceNewlist.onRefreshComplete();
    }

    private NewsAdapter createAdapter() {
        LogUtil.d(TAG,TAG+"-currentColumn-"+attId);
        NewsAdapter adapter = new NewsAdapter(this, dataList, 0,column);
        // pageIndex is set to the column id attId, not to nextPage.
        adapter.pageIndex = attId;
        return adapter;
    }

    private void setupListView() {
        newsAdapter = createAdapter();

        if (newsAdapter != null) {
            lvHomeServiceNewlist.setAdapter(newsAdapter);
        }

        lvHomeServiceNewlist.setDateByColumnId(attId);
    }

    private void refreshAdapter() {
        if (newsAdapter != null) {
            newsAdapter.updateItems(dataList);
            newsAdapter.notifyDataSetChanged();
        } else {
            setupListView();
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
    public void onMyRefresh() {
        // A refresh always restarts at page 0 with offset 0. The old rows are cleared only when
        // the result arrives, in getServiceNewListData.
        presenter.loadNewsList(attId,0,0);
    }

    @Override
    public void onMyGetBootom() {
        // Load-more fires only after the presenter has reported another page. For example, with
        // nextPage 2 and 40 rows shown, it requests page 2 with offset 40.
        if (footerShown) {
            presenter.loadNewsList(attId, nextPage, dataList.size());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base teardown, as the last step of destruction.
        presenter.detachView();
    }
}
