/*
 * Shows a column's visible sub-columns in a grid and its articles in a list with refresh and
 * load-more. lazyLoad starts both requests once. The column list comes through ColumnService and
 * fills columns and columnNames together. Articles come through HomeServiceNewsListPresenter,
 * which calls back into the view methods here. The refreshing flag decides whether the next
 * delivered page replaces or extends dataList. hasMore and nextPage, set by isHashNextPager, gate
 * and address the load-more request. A tapped grid cell opens an activity for that sub-column, and
 * a tapped article goes to ArticleJumper.
 */
package com.galvovex.shihuabao.home.ui.political;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ArticleJumper;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.presenter.HomeServiceNewsListPresenter;
import com.galvovex.shihuabao.home.view.HomeServiceNewsListView;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.service.ColumnService;
import com.galvovex.shihuabao.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The 政情 page: the political column's sub-columns as a grid above its article list. A
 * sub-column with sub-columns of its own opens LocalPoliticalActivity, any other one
 * LocalPoliticalDetailActivity.
 */
public class HomePoliticalFragment extends BaseFragment implements HomeServiceNewsListView,
        ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    /**
     * Parent column id from the "thisAttID" argument, used for the sub-column request and for
     * every article request.
     */
    private int columnId;
    private GridView gvColumns;
    private ListViewOfNews lvNews;
    private View progressBar;
    /**
     * columns and columnNames hold the same entries in the same order. The grid shows columnNames,
     * while a click looks up columns by the same position, so the two lists must be filled and
     * cleared together.
     */
    private final ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    private final ArrayList<String> columnNames = new ArrayList<String>();
    private final ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private ArrayAdapter<String> columnAdapter;
    private SimpleAdapter newsAdapter;
    private HomeServiceNewsListPresenter presenter;
    /**
     * loaded stops lazyLoad from requesting twice. refreshing marks that the next delivered page
     * replaces the list. hasMore and nextPage hold the presenter's last paging answer.
     */
    private boolean loaded;
    private boolean refreshing;
    private boolean hasMore;
    private int nextPage;

    @Override
    protected void initArguments(Bundle arguments) {
        columnId = arguments.getInt("thisAttID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_political_fragment;
    }

    @Override
    protected void initViews() {
        gvColumns = (GridView) rootView.findViewById(R.id.gv_home_political);
        lvNews = (ListViewOfNews) rootView.findViewById(R.id.lv_home_political);
        progressBar = rootView.findViewById(R.id.pro_home_political);
        // The adapter is built over the columnNames list itself, so changing that list and calling
        // notifyDataSetChanged updates the grid.
        columnAdapter = new ArrayAdapter<String>(context, R.layout.home_political_column_item, columnNames);
        gvColumns.setAdapter(columnAdapter);
        gvColumns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openColumn(columns.get(position));
            }
        });
        newsAdapter = new SimpleAdapter(context, dataList, R.layout.home_political_news_item,
                new String[]{"title", "publishTime"}, new int[]{R.id.tv_political_news_title, R.id.tv_political_news_time});
        lvNews.setAdapter(newsAdapter);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows backed by an article map open an article; any other item the list
                // returns at that position is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof HashMap) {
                    ArticleJumper.open(activity, (HashMap<String, String>) item, columnId);
                }
            }
        });
        lvNews.setonRefreshListener(this);
        lvNews.setOnGetBottomListener(this);
        presenter = new HomeServiceNewsListPresenter(this);
    }

    private void openColumn(NewColumn column) {
        Intent intent;
        // Any positive hasSubColumn opens the intermediate list by id. Zero or less opens the
        // detail page, which is also given the column name.
        if (column.hasSubColumn > 0) {
            intent = new Intent(activity, LocalPoliticalActivity.class);
            intent.putExtra("localPoliticalID", column.columnID);
        } else {
            intent = new Intent(activity, LocalPoliticalDetailActivity.class);
            intent.putExtra("localColumnId", column.columnID);
            intent.putExtra("localColumnName", column.columnName);
        }
        startActivity(intent);
    }

    @Override
    protected void lazyLoad() {
        // runs from onViewCreated and again at the first visible hint: load once
        if (presenter == null || loaded) {
            return;
        }
        loaded = true;
        ColumnService.getInstance().loadColumns("" + columnId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                // A missing or unreadable answer, like a failed request, leaves the grid as it
                // was.
                if (response == null || response.columns == null || gvColumns == null) {
                    return;
                }
                columns.clear();
                columnNames.clear();
                for (NewColumn column : response.columns) {
                    // Only columns with isHide 0 are kept; for example, an answer of four columns
                    // with one hidden fills three cells.
                    if (column.isHide == 0) {
                        columns.add(column);
                        columnNames.add(column.columnName);
                    }
                }
                // With no visible sub-columns the grid is set to GONE and takes no room in the
                // layout.
                gvColumns.setVisibility(columns.isEmpty() ? View.GONE : View.VISIBLE);
                columnAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
            }
        });
        // The first page is requested with 0 and 0. refreshing is still false here, so that page
        // is appended to the empty list.
        presenter.loadNewsList(columnId, 0, 0);
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onRefresh() {
        // Set before the request so the answer clears the old articles before adding its own.
        refreshing = true;
        presenter.loadNewsList(columnId, 0, 0);
    }

    @Override
    public void onGetBottom() {
        // hasMore starts false, so load-more requests nothing until the presenter has reported a
        // next page. dataList.size() tells the presenter how many articles are already shown.
        if (hasMore) {
            refreshing = false;
            presenter.loadNewsList(columnId, nextPage, dataList.size());
        }
    }

    @Override
    public void showLoading() {
        // The spinner shows only while the list is empty, so a refresh or load-more keeps the
        // shown articles without it.
        if (dataList.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        hideLoading();
        // Both error paths end the list's refresh state as well as hiding the spinner.
        lvNews.stopRefresh();
        ToastUtil.show(context, getString(R.string.network_error));
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        lvNews.stopRefresh();
        ToastUtil.show(context, getString(R.string.base_load_fail_try_again));
    }

    @Override
    public void isHashNextPager(boolean hasMoreData, int nextPageIndex) {
        hasMore = hasMoreData;
        nextPage = nextPageIndex;
    }

    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> newsList) {
        // A refresh answer empties the list and resets the flag so later pages append. For
        // example, with 20 shown, a refresh returning 10 leaves 10.
        if (refreshing) {
            dataList.clear();
            refreshing = false;
        }
        dataList.addAll(newsList);
        newsAdapter.notifyDataSetChanged();
        lvNews.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if initViews never ran.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
