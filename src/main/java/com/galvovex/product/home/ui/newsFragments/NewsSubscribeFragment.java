/*
 * Shows a subscription page as a list whose header adapter always has three rows: a banner of top
 * articles, a button that opens AddSubscribeColumnActivity, and a container for the subscribed
 * columns' content. ColumnPresenter does the loading and calls back into this fragment through
 * SubscribeView2. saveSubscribeColumns stores the column list on the application,
 * setColumnArticles stores the per-column articles, showHeaderArticles fills the banner, and
 * showInsertModules builds the SubscribeColumnAdapter for the container. The presenter is created
 * in lazyLoad. It is rebuilt on refresh, or when the application's columnChanged flag is set, if
 * the current account's member uid no longer matches the one it was given.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.product.home.presenter.ColumnPresenter;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.view.SubscribeView2;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.adapter.SubscribeColumnAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.LinearLayoutForListView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.NewHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsSubscribeFragment extends NewsListBaseFragment implements
		NewsListBaseFragment.LoadCallback, SubscribeView2 {

	private String logTag = "NewsSubscribeFragment";

	@Bind(R.id.subscribe_main_newslist)
	ListViewOfNews subscribeListFragment; //显示订阅 栏目内容的列表

	@Bind(R.id.pro_newslist)
	MaterialProgressBar proNewslist;



	// subscribeAdapter(标头)，columnItemList（专栏内容）
	private SubscribeHeaderAdapter adapter;

	/**当前栏目专栏显示子内容的ListView*/
	private LinearLayoutForListView columnItemList;

	/** 当前专栏的内容不存在时展示的文本 */
	private TextView noDataView;

	/** 当前专栏内容正在刷新时的ProgressBar */
	private NfProgressBar listProgressBar;

	/** 栏目presenter类 */
	private ColumnPresenter subscribePresenter;

	/** 订阅栏目ListView的头部滚动内容 */
	private ArrayList<HashMap<String, String>> headerItems;

	/** 订阅栏目ListView的插入模块内容信息*/
	private ArrayList<InsertModuleBean> insertModules;

	/** 父栏目id */
	private int parentColumnId;

    /** 栏目*/
    private Column column;

    /**
     * Set from AppUtils.getCacheKey in initViews and passed to every ColumnPresenter this fragment
     * creates.
     */
    private String cacheKey;

	private HashMap<Integer, Object> extraObjects = new HashMap<Integer, Object>();

	/** 栏目内文章Map集合 */
	private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

	/**
	 * Uid handed to the presenter; stays "0" until an account with a member is found, and a later
	 * missing account or member leaves the last value in place.
	 */
	private String memberUid = "0";

	public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

	@Override
	public void showProgress() {
		proNewslist.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		proNewslist.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void showWarning(String message) {

	}

	@Override
	public void hideEmptyView() {

	}

	@Override
	protected void onVisible() {
		Log.i(logTag, "onUserVisible: ");
		// Acts only when columnChanged was set elsewhere. The flag is cleared before the presenter
		// check, so it is consumed even when no presenter exists yet (before lazyLoad) and nothing
		// reloads.
		if (application.columnChanged) {
			application.columnChanged = false;
			if (subscribePresenter != null) {
				String oldUid = memberUid;
				Account account = getAccountInfo();
				if (account != null) {
					Account.MemberEntity member = account.getMember();
					if (member != null) {
						memberUid = member.getUid();
					}
				}
				// The presenter keeps the uid it was built with, so a changed uid, e.g. "0"
				// becoming a member's uid, needs a new presenter before reloading.
				if (!TextUtils.equals(oldUid, memberUid)) {
					subscribePresenter = new ColumnPresenter(context, this, column.getColumnId(), cacheKey, memberUid, application);
				}
				subscribePresenter.reloadColumns(true);
			}
		}
	}

	@Override
	protected void onInvisible() {
		Log.i(logTag, "onUserInvisible: ");

	}

	@Override protected int getLayoutId() {
		Log.i(logTag, "getContentViewLayoutID: ");
		return R.layout.newssubscribcolumn;
	}

	/**
	 * 初始化view事件设置
	 */
	@Override protected void initViews() {
		super.initViews();
		Log.i(logTag, "initViewsAndEvents: ");
		// Hands the list to the base class with this fragment as its LoadCallback, and drops the
		// divider under the header rows.
		setupListView(subscribeListFragment, this);
		subscribeListFragment.setHeaderDividersEnabled(false);
		Account account = getAccount();
		if (account != null) {
			Account.MemberEntity member = account.getMember();
			if (member != null) {
				memberUid = member.getUid();
			}
		}
		// Computed here so lazyLoad can pass it to the first presenter.
		cacheKey = AppUtils.getCacheKey(context);
	}

	@Override protected void initArguments(Bundle extras) {
        Log.i(logTag, "getBundleExtras: ");
		if (extras != null) {
			// The bundle must carry a column: lazyLoad, both reload paths and the banner row all
			// call methods on it.
			parentColumnId = extras.getInt("thisAttID");
            Column curColumn = (Column) extras.getSerializable("column");
			this.column = curColumn;
		}
	}

	@Override protected void lazyLoad() {
        Log.i(logTag, "onFirstUserVisible: ");
		// The header adapter is attached before the presenter exists, but row 2's getView calls
		// subscribePresenter.loadColumns(), so the presenter must be assigned before the list lays
		// out that row.
		adapter = new SubscribeHeaderAdapter();
		if(adapter != null){
			subscribeListFragment.setAdapter(adapter);
		}
		// 初始化订阅栏目内容和加载
		subscribePresenter = new ColumnPresenter(context, this, column.getColumnId(), cacheKey, memberUid, application);
    }

    @Override
    public void onRefresh() {
        // Empties the application's stored column list in place; saveSubscribeColumns later
        // replaces it with the presenter's result.
        application.subscribeColumn.clear();
		String oldUid = memberUid;
		Account account = getAccountInfo();
		if (account != null) {
			Account.MemberEntity member = account.getMember();
			if (member != null) {
				memberUid = member.getUid();
			}
		}
		if (!TextUtils.equals(oldUid, memberUid)) {
			subscribePresenter = new ColumnPresenter(context, this, column.getColumnId(), cacheKey, memberUid, application);
		}
		subscribePresenter.refreshColumns(subscribeListFragment);
	}

    /**
     * ListView 加载更多
     */
    @Override
    public void onLoadMore() {
    }

	@Override protected boolean isRefreshEnabled() {
		return true;
	}

	@Override protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public void saveSubscribeColumns(ArrayList<Column> getSubscribeColumnList){
		// Stores the reference on the shared application object, where onRefresh later clears it.
		application.subscribeColumn = getSubscribeColumnList;
	}

	@Override
	public void setColumnArticles(HashMap<Integer,ArrayList<HashMap<String, String>>> columnArticles){
		Log.i(logTag, "getSubscribeColumnArticalsList: columnArticles:"+columnArticles);
		// Only stored here; it reaches the screen when showInsertModules next builds the column
		// adapter, so this call must come first for current articles to show.
		this.columnArticles = columnArticles;
	}

	@Override
	public void showHeaderArticles(ArrayList<HashMap<String, String>> headerDocsList){
        // Banner size is the smaller of the column's top count and the documents received: with
        // getColumnTopNum() 5 and 3 documents the first 3 are kept, with 2 and 3 the first 2.
        int topNum = column.getColumnTopNum() > headerDocsList.size() ? headerDocsList.size() : column
                .getColumnTopNum();
        if (headerItems == null) {
            headerItems = new ArrayList<HashMap<String, String>>();
        }
        headerItems.clear();
        for (int i = 0; i < topNum; i++) {
            HashMap<String, String> item = headerDocsList.get(i);
            headerItems.add(item);
        }
        // Redraws the header rows, so row 0 builds a NewHeaderView from the new headerItems.
        adapter.notifyDataSetChanged();
	}

	@Override
	public void showInsertModules(ArrayList<InsertModuleBean> insertModules){
		hideProgress();
		this.insertModules = insertModules;
		// Content is shown when the stored column list is non-null and the article map is
		// non-empty, or when there is at least one insert module; an empty article map with one
		// module still builds the adapter.
		if ((application.subscribeColumn != null && columnArticles!=null && columnArticles.size() > 0)||(insertModules != null && insertModules.size()>0)) {
			SubscribeColumnAdapter columnAdapter = new SubscribeColumnAdapter(context, application,parentColumnId, column);
			columnAdapter.setColumnArticles(columnArticles);
			columnAdapter.setInsertModules(this.insertModules);
			// columnItemList is set only once row 2 has been laid out; before that the adapter is
			// built but not attached.
			if(columnItemList != null) {
				columnItemList.setAdapter(columnAdapter);
				noDataView.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				columnItemList.setVisibility(View.VISIBLE);
            }
		} else { // 没有订阅文章或者键值对为空
			noDataView.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.GONE);
			columnItemList.setVisibility(View.GONE);
		}
	}

	/**
	 * getView inflates a new view on every call without reusing convertView. Each rebuild of row 2
	 * therefore replaces the container references and calls loadColumns again.
	 */
	private class SubscribeHeaderAdapter extends BaseAdapter {
		@Override public int getCount() {
			// Fixed at three rows: banner, add button, column content.
			return 3;
		}

		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			switch (position){
				case 0:// index=0为banner头图
					if (headerItems != null && headerItems.size() > 0) {
						int topNum = headerItems.size();
						NewHeaderView headerView = new NewHeaderView(context, column.columnId,
								column.getColumnName(), column.columnId + "", topNum, column);
						headerView.setRatio(1.53374);// TODO hardcode
						headerView.setHeaderData(headerItems);
						view = headerView;
					} else {
						// An empty View keeps the row count at three while no banner data has
						// arrived.
						view = new View(context);
					}
					break;
				case 1:// index=1为添加专栏按钮view
					view = View.inflate(context, R.layout.subscribe_top_add, null);
					LinearLayout add = (LinearLayout) view.findViewById(R.id.subscribe_add);
					add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent AddSubscribeColumnsIntent = new Intent(context, AddSubscribeColumnActivity.class);
							Bundle b = new Bundle();
							// The add screen receives the parent column id under
							// "theParentColumnId".
							b.putInt("theParentColumnId", parentColumnId);
							AddSubscribeColumnsIntent.putExtras(b);
							startActivity(AddSubscribeColumnsIntent);
						}
					});
					break;
				default:// 其余位置为专栏内容View
					view = View.inflate(context, R.layout.subscribe_listview, null);
					// 订阅信息
					columnItemList = (LinearLayoutForListView) view.findViewById(R.id.subscribe_columnitem_LV);
					noDataView = (TextView) view.findViewById(R.id.subscribe_no);
					listProgressBar = (NfProgressBar)view.findViewById(R.id.subscribe_list_progressbar);
					// Starts the presenter load whose callbacks end in showInsertModules filling
					// the views found just above.
					subscribePresenter.loadColumns();
					break;
			}
			return view;
		}
	}
}
