/*
 * Shows one news column as a pull-to-refresh, load-more list, with an adapter chosen by the
 * column's style, and acts as the callback target for a ColumnDataManager presenter. readArguments
 * must run first, because it stores the column that loadData hands to the presenter. Loaded pages
 * arrive through onNewDataWithModules and appendNextData. Both fill the shared newsList, which
 * updateAdapter passes to the adapter, creating it on first use. Extra inputs also flow in: live
 * notices, third-level columns and EventBus events. Registration in initViewsAndEvents is paired
 * with unregistration in onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.helper.MapUtils;
import com.galvovex.product.home.presenter.ColumnDataManager;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.view.ColumnLoadListener;
import com.galvovex.product.home.view.LiveNoticeListener;
import com.galvovex.product.home.view.ThirdColumnListener;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.ColumnMagazineAdapter;
import com.galvovex.product.home.ui.adapter.ColumnMixedAdapter;
import com.galvovex.product.home.ui.adapter.ColumnNewsAdapter;
import com.galvovex.product.home.ui.adapter.ThirdColumnAdapter;
import com.galvovex.product.memberCenter.event.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.util.CollectStore;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.util.LogHelper;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.util.ViewThemeHelper;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.SearchBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that shows a ListView with news.
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.LoadCallback, ColumnLoadListener, ThirdColumnListener, LiveNoticeListener {
    /**
     * Created lazily by updateAdapter through setupAdapter. Its concrete type depends on the
     * column style: "214" gives a magazine adapter, "220" a third-column adapter, and anything
     * else a mixed adapter.
     */
    BaseAdapter adapter = null;

    Column column = null;
    private String columnName = "";

    protected int parentColumnId = 0;
    private int columnStyle;
    private int topNum = 0;
    private int lastDocId = 0;

    /**
     * The same list object is passed to each adapter constructor, so in-place changes show after
     * notifyDataSetChanged. Rows that carry a "module" key are inserted modules rather than news.
     */
    protected ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    protected List<InsertModuleBean> insertModules = new ArrayList<>();
    private ColumnDataManager presenter;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;

    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    private ArrayList<LiveNotivceModel> liveNotices = new ArrayList<>();
    /**
     * Set whenever notices arrive. It is cleared only in createAdapter, when a new mixed adapter
     * takes the notices that came before it existed.
     */
    private boolean liveNoticesPending = false;
    /**
     * Set by onRefresh and consumed by the next onNewDataWithModules, which shows the toast only
     * for style "214".
     */
    private boolean scrollToTopPending = false;
    private int thirdColumnIndex=0;


    @Override
    public void onResume() {
        super.onResume();
        // Only style 231 redraws on resume, so rows reflect state that may have changed while the
        // fragment was hidden.
        if (adapter != null && columnStyle == 231) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDataRequested() {

    }

    @Override
    public void stopLoading() {
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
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
    protected void readArguments(Bundle arguments) {
        // The "column" argument is required, because every later step dereferences it. An empty
        // style string maps to 0. A non-empty style that is not numeric makes Integer.parseInt
        // throw NumberFormatException. columnType is only assigned when the style is non-empty;
        // otherwise it stays "".
        column = (Column) arguments.getSerializable("column");
        parentColumnId = arguments.containsKey("theParentColumnID") ? arguments.getInt("theParentColumnID") : 0;
        columnName = column.getColumnName();
        if (column.getColumnStyle().equalsIgnoreCase("")) {

            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
            columnType = column.getColumnType();

        }
        // Read here and used in onCreateView, so the arguments must be read before the view is
        // created for the title bar to appear.
        showTitleBar = arguments.getBoolean("showTitleBar", false);
        LogHelper.debug(TAG, TAG + "--columnStyle:" + columnStyle);
    }

    private boolean showTitleBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this,contentView);
        if(showTitleBar){
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName);
        }else{
            titleBar.setVisibility(View.GONE);
        }

        // The home toolbar is shown only when toolbarMode is 0 and the column type is exactly
        // "4003".
        if(mApplication.configBean.toolbarMode==0&&!StringUtils.isBlank(columnType)&&"4003".equals(columnType)){
            home_toolbar_layout.setVisibility(View.VISIBLE);
        }else {
            home_toolbar_layout.setVisibility(View.GONE);
        }

        return contentView;
    }

    @Override
    protected void loadData() {

        // Each call builds a new presenter and takes topFileId from it. Live notices are requested
        // only for style index 225, and third-level columns are then requested for every column.
        presenter = new ColumnDataManager(mActivity, this, column, parentColumnId, mApplication);
        topFileId = presenter.getTopFileId();
        presenter.setThirdColumnListener(this);

        if (column != null && column.getColumnStyleIndex() == 225) {
            presenter.loadLiveNotices(mApplication.serverUrl, "" + ReaderApplication.siteId);
        }
        presenter.start();
        presenter.setLiveNoticeListener(this);  //liveNotice 栏目

        presenter.loadThirdColumns();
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
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Paired with unregister in onDestroy. Without that pairing, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
        newsListFragment.setDividerHeight(0);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The search header is added only to the column whose name matches the application's
        // configured search column name.
        if (!TextUtils.isEmpty(columnName) && columnName.equals(ReaderApplication.searchColumnName)) {
            initSearchBar();
        }
    }

    @Override
    public void onLoadStateChanged(boolean refrash, boolean foot) {
        refreshing = refrash;
        if (refreshing)
            newsListFragment.startRefresh();
        footerShown = foot;
    }


    @Override
    public void onNewData(ArrayList<HashMap<String, String>> getnewlist) {
        onNewDataWithModules(getnewlist, null);
    }

    @Override
    public void onNewDataWithModules(ArrayList<HashMap<String, String>> getnewlist,
                                     List<InsertModuleBean> modules) {
        // Replaced even with null. In that case mergeInsertModules only strips the old module
        // rows.
        insertModules = modules;
        // A null list keeps the current rows, while an empty list clears them.
        if (getnewlist != null) {
            newsList.clear();

            if (getnewlist.size() > 0) {
                LogHelper.debug(TAG, TAG + "-getNewData-" + getnewlist.size());
                // topFileId survives only if it appears below the first row. Example: before the
                // refresh, 42 was the first fileId; the new list starts 50, 42, so 42 sits at
                // index 1, found is true and the adapter can mark where the old content begins. If
                // 42 is at index 0 or absent, topFileId resets to 0. A non-numeric "fileId" throws
                // NumberFormatException.
                boolean found = false;
                for (int i = 0; i < getnewlist.size(); i++) {
                    int fileId = Integer.valueOf(getnewlist.get(i).get("fileId"));
                    if (topFileId == fileId) {
                        found = i != 0;
                        break;
                    }
                }
                if (!found) {
                    topFileId = 0;
                }
                newsList.addAll(getnewlist);

            }
        }

        mergeInsertModules();
        updateAdapter();

        refreshing = false;
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        // The "loaded latest data" toast appears once per user refresh, and only for style "214".
        if (scrollToTopPending && column.getColumnStyle().equalsIgnoreCase("214")) {
            scrollToTopPending = false;
            ToastUtils.show(mActivity, null, "已为您加载了最新数据");
        }

    }


    // fileId of the first item when the list was last refreshed
    private Integer topFileId = 0;

    /**
     * Old module rows are removed first, so repeated calls do not duplicate modules. Each module
     * is then inserted only if its position does not exceed the current size, which grows as
     * earlier modules are added.
     */
    private void mergeInsertModules() {
        // 移除老的插入模块
        for (Iterator<HashMap<String, String>> it = newsList.iterator(); it.hasNext(); ) {
            HashMap<String, String> item = it.next();
            if (!StringUtils.isBlank(item.get("module"))) {
                it.remove();
            }
        }

        if (insertModules == null || insertModules.size() <= 0) {
            return;
        }

        for (InsertModuleBean insertModule : insertModules) {
            if (newsList != null && insertModule.position <= newsList.size()) {
                int location = findInsertIndex(newsList, insertModule.position);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("module", JsonUtil.toJson(insertModule));
                newsList.add(location, hashMap);
            }
        }
    }

    /**
     * Scans from insertPosition for the first normal row and returns its index, so the module
     * lands before it. Example: rows [pinned, news, news] with position 0 give index 1. If no
     * normal row is found, including when the position equals the size, the result is 0 and the
     * module goes to the head.
     */
    private int findInsertIndex(ArrayList<HashMap<String, String>> newsList, int insertPosition) {
        for (int i = insertPosition; i < newsList.size(); i++) {
            HashMap<String, String> item = newsList.get(i);
            // 插入到从指定位置起第一条普通新闻前面
            if (isNormalItem(item)) {
                return i;
            }

        }
        return 0;
    }

    /**
     * A row is normal only when it is not flagged isTop "true", has no "position" value above 0,
     * and is not itself a module row.
     */
    private boolean isNormalItem(HashMap<String, String> item) {
        return (!(item.containsKey("isTop") && "true".equals(item.get("isTop"))))
                && (!(item.containsKey("position") && MapUtils.getInt(item,"position")>0)
                && (item.containsKey("module") != true));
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

        // An empty page changes nothing. When the base class reports initialLoad, the page
        // replaces the list instead of extending it.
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
        // Before refreshing, the current first row's fileId is saved, so onNewDataWithModules can
        // find where the previous top now sits. A missing or unparseable id falls back to 0.
        scrollToTopPending = true;
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);

        if (newsList.size() > 0) {
            try {
                topFileId = Integer.valueOf(newsList.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                topFileId = 0;
            }

        } else {
            topFileId = 0;
        }
        presenter.refresh();

        // Style index 225 also reloads live notices on every pull-to-refresh.
        if (column != null && column.getColumnStyleIndex() == 225) {
            presenter.loadLiveNotices(mApplication.serverUrl, "" + ReaderApplication.siteId);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network connection, no request is made; the list only ends its loading state.
        if (InfoHelper.checkNetWork(mActivity)) {
            loadNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * The first call creates the adapter with newsList. Later calls push data by type. The
     * magazine adapter, used for style "214", gets setData. The news adapter gets setData and
     * topFileId. The mixed adapter gets only topFileId and, for style index 225, the live notices,
     * because it already holds the shared list. The third-column adapter is just redrawn.
     */
    public void updateAdapter() {
        if (adapter != null) {

            if (column.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter instanceof ColumnMagazineAdapter)
                    ((ColumnMagazineAdapter) adapter).setData(newsList, column);
            } else if (adapter instanceof ColumnNewsAdapter) {
                ((ColumnNewsAdapter) adapter).setData(newsList, column);
                ((ColumnNewsAdapter) adapter).setTopFileId(topFileId);

            } else if (adapter instanceof ColumnMixedAdapter) {
                BaseAdapter newsAdapter = ((ColumnMixedAdapter) adapter).getNewsAdapter();
                if (newsAdapter instanceof ColumnNewsAdapter) {
                    ((ColumnNewsAdapter) newsAdapter).setTopFileId(topFileId);
                }
                if (liveNotices != null && column != null && column.getColumnStyleIndex() == 225) {
                    ((ColumnMixedAdapter) adapter).setLiveNotices(liveNotices);
                }

            }


            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    /**
     * The mixed branch assumes its inner news adapter is a ColumnNewsAdapter. It passes that
     * adapter the current topFileId, plus any live notices that arrived before the adapter
     * existed.
     */
    BaseAdapter createAdapter() {
        LogHelper.debug(TAG, TAG + "-currentColumn-" + column.toString());
        BaseAdapter mAdapter;
        if (column.getColumnStyle().equalsIgnoreCase("214")) {
            mAdapter = new ColumnMagazineAdapter(mContext, newsList, parentColumnId, columnName, column.getColumnTopNum(), topNum, columnStyle, column, this);
        } else if (column.getColumnStyle().equalsIgnoreCase("220")) {
            mAdapter = new ThirdColumnAdapter(mContext, newsList, column);
        } else {
            ColumnMixedAdapter mixedAdapter = new ColumnMixedAdapter(mContext, newsList, column, this);
            if (liveNoticesPending && liveNotices != null) {
                liveNoticesPending = false;
                mixedAdapter.setLiveNotices(liveNotices);
            }
            ((ColumnNewsAdapter) mixedAdapter.getNewsAdapter()).setTopFileId(topFileId);
            mAdapter = mixedAdapter;
        }

        return mAdapter;
    }


    /**
     * lastDocId is the paging cursor that the presenter supplies through setLastDocId after each
     * load.
     */
    private void loadNextPage() {
        LogHelper.debug(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        presenter.loadNextData(lastDocId);
    }


    /**
     * Handled only for style index 220. The fileId is recorded as praised, and the first row with
     * that fileId gets its count raised by one, so "3" becomes "4".
     */
    @Subscribe
    public void detailPageFollow(MemberEvents.DetailPraiseEvent event) {
        if (220 == column.getColumnStyleIndex()) {
            int fileId = event.fileId;

            mApplication.praisedFileIds.add(fileId);
            // 对应条目的点赞数加一
            for (HashMap<String, String> item : newsList) {
                if (fileId == MapUtils.getInt(item,"fileId")) {
                    item.put("countPraise", "" + (MapUtils.getInt(item,"countPraise") + 1));
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The sticky event is removed as soon as it arrives, so it is not delivered again to later
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(MemberEvents.ListToTopEvent event) {
        LogHelper.debug(TAG, TAG + "-ListViewToTop-" + event.columnId);
        EventBus.getDefault().removeStickyEvent(event);    //清除当前的staticky事件
    }
    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    private String columnType="";
    /**
     * Style indexes 227 and 205 put the child columns inside the mixed adapter, and 205 drops
     * children that are also style 205. Any other style fills the separate tab bar instead, and
     * hides it when there are no children.
     */
    @Override
    public void showThirdColumns(final ArrayList<Column> columns) {
        //子栏目做为父栏目时，，点击父栏目时，第三级栏目tabbar 部分的显示隐藏
        if ((column.getColumnStyleIndex() == 227 || column.getColumnStyleIndex() == 205)) {
            if (adapter != null && adapter instanceof ColumnMixedAdapter && columns != null && columns.size() > 0) {
                ArrayList<Column> nd = new ArrayList<>();
                if (column.getColumnStyleIndex() == 205) {
                    for (int i = 0; i < columns.size(); i++) {
                        if (columns.get(i).getColumnStyleIndex() != 205) {
                            nd.add(columns.get(i));
                        }
                    }
                } else {
                    nd.addAll(columns);
                }

                ((ColumnMixedAdapter) adapter).setThirdColumns(nd);
                adapter.notifyDataSetChanged();

            }

        } else {
            if (columns != null && columns.size() > 0) {
                //三级栏目tabbar
                thirdColumnView.removeAllTabs();
                thirdColummBg.setVisibility(View.VISIBLE);
                thirdColumnView.setColumns(mActivity, columns, thirdColumnIndex, new BaseActivity.ItemClickCallback() {
                    @Override
                    public void onItemClick(int index) {
                        // This local column shadows the fragment's field, so the tapped child is
                        // recorded and opened in ColumnFragmentActivity.
                        Column column = columns.get(index);
                        if (null != column) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                            CollectStore.getInstance(mApplication).recordColumn(column.getColumnId());
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("thisAttID", column.getColumnId());
                            bundle.putString("columnName", "" + column.getColumnName());
                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(mContext, ColumnFragmentActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

            } else {
                if (thirdColummBg != null)
                    thirdColummBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onThirdColumnError(String error) {

        // A failed third-column request hides the tab bar area rather than leaving it empty.
        thirdColummBg.setVisibility(View.GONE);

    }

    SearchBarView searchView;

    /**
     * The search bar is a list header that opens the search screen. It must be added while the
     * list is being set up, before an adapter exists.
     */
    private void initSearchBar() {

        searchView = new SearchBarView(mActivity);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
        newsListFragment.addHeaderView(searchView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        // Only type 2 is handled: it redraws the rows and reapplies the current theme to the root
        // layout.
        if (event.type == 2) {
            updateAdapter();
            if (layout != null) {
                ViewThemeHelper.applyTheme(mActivity, layout, mApplication.getThemeConfig());
            }
        }
    }

    @Override
    public void setLiveNotices(ArrayList<LiveNotivceModel> liveNotivceModels) {
        // If an adapter already exists, updateAdapter passes the notices to it, for style index
        // 225. Otherwise the pending flag lets createAdapter hand them to the new mixed adapter.
        liveNoticesPending = true;
        this.liveNotices = liveNotivceModels;
        updateAdapter();

    }

    @Bind(R.id.main_news)
    LinearLayout layout;


    /**
     * Posting a NewsViewPagerFragment instance on the bus triggers a reload of this column. This
     * needs the presenter that loadData creates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDate(NewsViewPagerFragment newsViewPagerFragment) {
        presenter.refresh();
    }

}
