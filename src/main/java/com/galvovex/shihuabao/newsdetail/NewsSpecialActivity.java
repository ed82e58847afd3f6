/*
 * Shows a special topic: a header with image, abstract and sub-column chips above a
 * pull-to-refresh list. initData fetches the topic's columns. With exactly one sub-column, the
 * list gets a NewsAdapter and pages articles through loadNewsList. Otherwise it gets a
 * SpecialDataAdapter, and the presenter fetches per-sub-column data that comes back through
 * getSpecialData. isSingleColumn, set from that first response, decides which path onMyRefresh and
 * onMyGetBootom take, and the list stays hidden until one of the two paths first succeeds.
 */
package com.galvovex.shihuabao.newsdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.base.NewsListBaseActivity;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.common.AppConstants;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.ui.adapter.NewsAdapter;
import com.galvovex.shihuabao.newsdetail.adapter.SpecialDataAdapter;
import com.galvovex.shihuabao.newsdetail.presenter.NewsSpecialPresenter;
import com.galvovex.shihuabao.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.shihuabao.newsdetail.view.NewsSpecialView;
import com.galvovex.shihuabao.newsdetail.model.LivingRepository;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.widget.ListViewOfNews;
import com.galvovex.shihuabao.widget.MyGridView;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.galvovex.shihuabao.widget.WordWrapView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 专题页
 */
public class NewsSpecialActivity extends NewsListBaseActivity implements NewsListBaseActivity.NewsListRefreshListener, NewsSpecialView {

	@Bind(R.id.lv_special)
	ListViewOfNews lvSpecial;
	@Bind(R.id.avloadingprogressbar)
	AVLoadingIndicatorView contentInitProgressbar;
	@Bind(R.id.img_special_back)
	ImageView imgSpecialBack;
	@Bind(R.id.img_special_share)
	ImageView imgSpecialShare;
	
    /**
     * linkId keys every column and special-data request; fileId is the topic id and is parsed as
     * an integer in initData and recordReadHistory, so it must be numeric.
     */
    private String linkId;
    private String fileId;
    private String specialTitle;
	private String abstractText;
	
	private NewsSpecialPresenter presenter;
    
    private View headerView;
    private WordWrapView subColumnWrapView;//专题，子栏目
    private MyGridView subColumnGridView;//专题，子栏目
    private TextView abstractTextView;//专题，摘要
    private ImageView topImageView;
    private LinearLayout columnNameLayout;//紧靠标题下方的栏目名称栏
    private TextView subColumnNameView;//单子栏目时显示的子栏目名称
    private SpecialDataAdapter subColumnAdapter;//专题多个子栏目
    private String titleImageUrl;
    private String columnImgUrl;
    private NewsAdapter newsAdapter;//新闻适配器
    
    private String subColumnId;//单子栏目的id
    
    /**
     * Sub-columns as last parsed by getSpecialData, including ones with no articles; each call
     * replaces the list.
     */
    private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<NewsSpecialDataResponse>();
    private boolean isFromGeTui = false;
    /**
     * Articles accumulated on the single-sub-column path; emptied on refresh and extended with
     * each page.
     */
    private ArrayList<HashMap<String, String>> articleList = new ArrayList<HashMap<String, String>>();
    private boolean isSingleColumn = false;
    
    /**
     * Paging cursor: after each non-empty page, theLastFileID holds that page's last fileID and
     * theRowNumber the total rows so far, and onMyGetBootom sends both to fetch the next page.
     */
    public int theLastFileID = 0;//列表中最后一个条目的fileID
    public int theRowNumber = 0;//列表中条目的数目
    public String columnFullName;//所属栏目全名
    
    @OnClick({R.id.img_special_back, R.id.img_special_share})
    public void onClick(View v) {
        switch (v.getId()) {
        	//返回
            case R.id.img_special_back:
                finish();
                break;
            //分享
            case R.id.img_special_share:
            	shareShow();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void showLoading() {
    	contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
    	// The spinner is hidden 700 ms later, not at once. The timer thread cancels its own timer
    	// after one run and posts the change to the UI thread, because views may only be touched
    	// there.
    	final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						contentInitProgressbar.setVisibility(View.GONE);
					}
				});
			}
		}, 700); // 0.7秒后执行TimerTask
    }

    @Override
    public void showNetError() {
        ToastUtil.show(context, getString(R.string.network_error));
    }

    @Override
    public void showError(String msg) {
        
    }

    public void showException(String msg) {
        
    }

	@Override
	protected boolean shouldShowTitle() {
		return false;
	}

	@Override
	protected boolean shouldHideNavigationBar() {
		return false;
	}

	@Override
	protected String getHomeTitle() {
		return getResources().getString(R.string.special_title);
	}

	@Override
	public void leftMoveEvent() {
		
	}

	@Override
	public void rightMoveEvent() {
		finish();
	}

	@Override
	protected void initParams(Bundle bundle) {
		// Missing string extras come back null and a missing isFromGeTui as false. titleImageUrl
		// taken here wins over the column image when sharing.
		linkId = bundle.getString("linkID");
		fileId = bundle.getString("fileID");
		specialTitle = bundle.getString("specialTitle");
		abstractText = bundle.getString("abstract");
		isFromGeTui = bundle.getBoolean("isFromGeTui");
		titleImageUrl = bundle.getString("titleImageUrl");
		columnFullName = bundle.getString("columnFullName");
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.news_special_activity;
	}

	@Override
	protected void initWidgets() {
		presenter = new NewsSpecialPresenter(this);
		// Inflated without a parent; it is added to the list only once the column response has
		// decided which adapter to use.
		headerView = LayoutInflater.from(context).inflate(R.layout.news_special_top, null);
		abstractTextView = ButterKnife.findById(headerView, R.id.tv_special_abstract);
		topImageView = ButterKnife.findById(headerView, R.id.img_special_top);
		subColumnGridView = ButterKnife.findById(headerView, R.id.mygv_special_sub_column);
		subColumnWrapView = ButterKnife.findById(headerView, R.id.vg_special_sub_column);
		columnNameLayout = ButterKnife.findById(headerView, R.id.ll_newlist_top_column_name);
		subColumnNameView = ButterKnife.findById(headerView, R.id.tv_special_sub_column_name);
		
		setListView(lvSpecial, this);
		// Tapping grid cell n selects list row n + 2; for example, the first cell (position 0)
		// selects row 2.
		subColumnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//子栏目点击后跳到相应的列表位置
				lvSpecial.setSelection(position + 2);
			}
		});
		
		// Stays hidden until loadNewsList or getSpecialData first succeeds and shows it.
		lvSpecial.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		loadColumns();
		// Integer.valueOf throws NumberFormatException when fileId is null or not numeric, which
		// would stop the history and event calls below.
		commitJifenUserBehavior(Integer.valueOf(fileId));
		//添加到阅读历史
		recordReadHistory();
		LivingRepository.getInstance().reportEvent(fileId + "", "0", "0", "0");
		commitDataShowAnalysis(columnFullName, fileId);
	}
	
	private void loadColumns() {
		HttpClient.getInstance().request(presenter.getColumnsUrl(linkId),
				new RequestCallback() {

					@Override
					public void onFail(Object object) {
						handleFail((String) object);
					}

					@Override
					public void onSuccess(Object object) {
						handleSuccess((String) object);
					}

					@Override
					public void onStart() {

					}

					// Nothing happens for an empty body, unparsable data or zero sub-columns, so
					// in those cases the spinner stays and the list remains hidden.
					public void handleSuccess(String response) {
						ColumnsResponse columnsResponse = null;
						if (null != response && response.length() > 0) {
							columnsResponse = ColumnsResponse.objectFromData(response);
							if (null != columnsResponse) {
								NewColumn column = columnsResponse.column;
								ArrayList<NewColumn> columns = columnsResponse.columns;
								if (null != columns && columns.size() > 0) {
									// Exactly one sub-column: its id becomes subColumnId for every
									// later article request, and the column-name bar shows its
									// name.
									if (columns.size() == 1) {
										//只有一个子栏目，不显示子栏目GRIDVIEW，直接刷新列表页
										isSingleColumn = true;
										// newsAdapter is created only here. loadNewsList relies on
										// it, which holds because loadNewsList is reached only
										// while isSingleColumn is true.
										newsAdapter = new NewsAdapter(context, articleList, 0, column.fullColumn);
										lvSpecial.setAdapter(newsAdapter);
										lvSpecial.addHeaderView(headerView);
										subColumnId = columns.get(0).columnID + "";
										bindColumnHeader(column);
										columnNameLayout.setVisibility(View.VISIBLE);
										bindColumnName(columns.get(0));
										loadNewsList(subColumnId, 0, 0);
									} else {
										//多个子栏目时显示子栏目，不刷新新闻列表
										subColumnAdapter = new SpecialDataAdapter(NewsSpecialActivity.this, context, specialDataList);
										lvSpecial.setAdapter(subColumnAdapter);
										lvSpecial.addHeaderView(headerView);
										
										isSingleColumn = false;
										columnNameLayout.setVisibility(View.GONE);
										//加载子栏目的列表
										presenter.loadSpecialData(true, presenter.getSpecialDataUrl(linkId, 3));
									}
								}
							}
						}
					}

					public void handleFail(String errorString) {
						// A failure hides the spinner but leaves the list hidden, so only the
						// toast appears.
						contentInitProgressbar.setVisibility(View.GONE);
						showNetError();
					}
				});

	}
	
	/**
	 * The linkId parameter shadows the field, and callers pass the sub-column id. lfid and nextNum
	 * are 0 and 0 for a first page or a refresh, and the paging cursor fields otherwise.
	 */
	private void loadNewsList(String linkId, int lfid, int nextNum) {
		HttpClient.getInstance().request(
				presenter.getArticlesUrl(linkId, lfid, nextNum),
				new RequestCallback() {

					@Override
					public void onFail(Object object) {
						handleFail((String) object);
					}

					@Override
					public void onSuccess(Object object) {
						handleSuccess((String) object);
					}

					@Override
					public void onStart() {

					}

					public void handleSuccess(String response) {
						try {
							ArrayList lst = new ArrayList();
							HashMap<String, Object> dataMap = new HashMap<String, Object>();
							// If the body is empty or lacks "list", dataMap stays empty and is
							// still passed to parseArticles.
							if (!StringUtil.isEmpty(response) && response.contains("list")) {
								JSONObject json = new JSONObject(response);
								String articleStr = json.getString("list");
								
								if (!StringUtil.isEmpty(articleStr)) {
									dataMap.put("version", "0");
									dataMap.put("hasMore", true);
									dataMap.put("articles", articleStr);
								}
							} 
							
							// On a successful refresh response the old articles are dropped before
							// the new page is added; handleFail leaves them in place.
							if (refreshing) {
								articleList.clear();
							}
							lst = AppConstants.parseArticles(dataMap, 0);
							
							if (null != lst && lst.size() > 0) {
								articleList.addAll(lst);

								// The cursor comes from this page's last item. For example, a page
								// ending with fileID 5321 after 20 earlier rows gives 10 rows in
								// total here: theLastFileID 5321 and theRowNumber 30.
								HashMap map = (HashMap) lst.get(lst.size()-1);
								if (null != map) {
									if (map.containsKey("fileID")) {
										theLastFileID = Integer.parseInt((String) map.get("fileID"));
										theRowNumber = articleList.size();
									}
								}
								
								// A page of 10 or more is taken to mean more may follow, so the
								// load-more footer stays; a shorter page hides it.
								if (lst.size() >= 10) {
			 						showFooter(true);
			 					} else {
			 						showFooter(false);
			 					}
								
								//更新adapter
								newsAdapter.updateItems(articleList);
								newsAdapter.notifyDataSetChanged();
								
								contentInitProgressbar.setVisibility(View.GONE);
								lvSpecial.setVisibility(View.VISIBLE);

								LogUtil.log(TAG, TAG + lst.size()
										+ " , theLastFileID:" + theLastFileID
										+ ",theRowNumber:" + theRowNumber);
							} else { //没有更多
								showFooter(false);
							}
						} catch (Exception e) {
							// JSON errors and non-numeric fileIDs land here; showError has an
							// empty body, so the only visible effect is the hidden footer.
							showFooter(false);
							showError(e.getMessage());
						}

						// The refresh indicator is closed on every outcome of a refresh, whether
						// or not articles arrived.
						if (refreshing) {
							lvSpecial.onRefreshComplete();
						}
					}

					public void handleFail(String errorString) {
						contentInitProgressbar.setVisibility(View.GONE);
						if (refreshing) {
							lvSpecial.onRefreshComplete();
						}
						showNetError();
					}
				});
	}
	
	/** 阅读记录添加到历史记录上 */
	private void recordReadHistory() {
		// The topic is marked read only when the checker reports it is available.
		if (ArticleReadChecker.isAvailable(context)) {
			ArticleReadChecker.markRead(context, Integer.valueOf(fileId));
		}
	}

	/**
	 * 获取专题的子栏目和子栏目列表
	 */
	@Override
	public void getSpecialData(HashMap<String, String> contentsMap) {
		// A null or empty map skips the rebind, but the footer is still hidden and any refresh is
		// completed below.
		if (null != contentsMap && contentsMap.size() > 0) {
			String parentColumnString = contentsMap.get("parentColumn");
			String specialDataListString = contentsMap.get("columnDataList");
			NewColumn column = NewColumn.objectFromData(parentColumnString);
			specialDataList.clear();
			specialDataList = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(specialDataListString);
			bindColumnHeader(column);
			// The chip row is built from the full list, while the adapter receives only non-empty
			// sub-columns. Both skip the same entries, so chip index i matches adapter position i.
			refreshSubColumnGrid();
			subColumnAdapter.setData(filterValidSpecialData(specialDataList));
			subColumnAdapter.notifyDataSetChanged();
			if (contentsMap.size() > 0) {
				contentInitProgressbar.setVisibility(View.GONE);
				lvSpecial.setVisibility(View.VISIBLE);
			}
		}
		showFooter(false);
		if (refreshing) {
			lvSpecial.onRefreshComplete();
		}
	}
	
	/**
	 * 支持刷新
	 * @return true:支持刷新  false:不支持刷新
	 */
	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}
	
	/**
	 * 支持加载更多
	 * @return true:支持  false:不支持
	 */
	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}
	
	/**
	 * 刷新列表
	 */
	@Override
	public void onMyRefresh() {
		// Refresh follows the path chosen by the column response; before that response arrives,
		// isSingleColumn is false, so the special-data path runs.
		if (isSingleColumn) {
			loadNewsList(subColumnId, 0, 0);
		} else {
			presenter.loadSpecialData(initialLoad, presenter.getSpecialDataUrl(linkId, 1));
		}
	}
	
	/**
	 * 加载更多列表
	 */
	@Override
	public void onMyGetBootom() {
		// Load-more applies only to the article list; in multi-column mode it does nothing, and
		// getSpecialData keeps the footer hidden.
		if (isSingleColumn) {
			loadNewsList(subColumnId, theLastFileID, theRowNumber);
		}
	}
	
	/**
	 * 筛选出列表项数目大于0的专题子栏目
	 * @param specialList
	 *            原始子栏目列表数据
	 */
	private ArrayList<NewsSpecialDataResponse> filterValidSpecialData(ArrayList<NewsSpecialDataResponse> specialList) {
		// Keeps the original order; for example, sub-columns with 3, 0 and 5 items yield a list of
		// the first and third.
		int lenth = specialList.size();
		
		ArrayList<NewsSpecialDataResponse> contents = new ArrayList<NewsSpecialDataResponse>();
		for (int i = 0; i < lenth; i++) {
			NewsSpecialDataResponse specialResponse = specialList.get(i);
			if (null != specialResponse.getList() && specialResponse.getList().size() > 0) {
				contents.add(specialResponse);
			}
		}
		
		return contents;
	}
	
	/**
	 * 绑定栏目头部描述信息
	 */
	private void bindColumnHeader(NewColumn column) {
		//更新栏目介绍的显示状态，若该栏目的介绍不为空，则显示摘要栏目，否则隐藏摘要栏目
		if (null != column.description && !column.description.trim().equals("")) {
			abstractTextView.setVisibility(View.VISIBLE);
			abstractTextView.setText(StringUtil.formatText(column.description));
		} else {
			abstractTextView.setVisibility(View.GONE);
		}
		
		// Saved for shareShow, which uses it when no titleImageUrl was passed in; Glide shows the
		// placeholder until the image loads.
		columnImgUrl = column.imgUrl;
		Glide.with(ReaderApplication.getInstace()).load(column.imgUrl).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.new_list_nomal_item_image_ad).into(topImageView);
	}
	
	/**
	 * 绑定单子栏目时显示的子栏目名称
	 */
	private void bindColumnName(NewColumn column) {
		subColumnNameView.setText(column.columnName);
	}
	
	/**
	 * 绑定子栏目数据
	 */
	private void refreshSubColumnGrid() {
		subColumnWrapView.setVisibility(View.VISIBLE);
		if (null != subColumnWrapView) {
			// The row is rebuilt from scratch on each call, so repeated refreshes do not duplicate
			// chips.
			subColumnWrapView.removeAllViews();
			int lenth = specialDataList.size();

			subColumnWrapView.setVisibility(View.VISIBLE);

			for (int i = 0; i < lenth; i++) {
				if (null != specialDataList.get(i).getList() && specialDataList.get(i).getList().size() > 0) {
					
					View gridView = LayoutInflater.from(context).inflate(
							R.layout.special_sub_column_gridview_item, null);
					
					TextView spSubColumnGvItem = ButterKnife.findById(
							gridView, R.id.sp_sub_column_gv_item);
					
					spSubColumnGvItem.setText(specialDataList.get(i).getColumn().getColumnName());
					
					// The child count before addView is the index this chip will have among the
					// non-empty sub-columns.
					gridView.setOnClickListener(new SubColumnClickListener(subColumnWrapView.getChildCount()));
					subColumnWrapView.addView(gridView);
				}
			}
			View view = ButterKnife.findById(headerView, R.id.vg_special_sub_column_line);
			// With one chip or none, the row and its divider line are hidden, even though the
			// lines above made the row visible.
			view.setVisibility(subColumnWrapView.getChildCount() > 1 ? View.VISIBLE
					: View.GONE);
			subColumnWrapView.setVisibility(subColumnWrapView.getChildCount() <= 1 ? View.GONE
					: View.VISIBLE);
		}
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the topic with the same column name and file id that initData used for
        // the show report.
        commitDataBackAnalysis(columnFullName, fileId);
        presenter.detachView();
    }
    
    /**
	 * 分享
	 */
	public void shareShow() {
		// Image preference: the passed-in title image, then the column image from
		// bindColumnHeader, otherwise an empty string.
		String imageUrl = "";
        if (!StringUtil.isEmpty(titleImageUrl)) {
        	imageUrl = titleImageUrl;
        } else if (!StringUtil.isEmpty(columnImgUrl)) {
        	imageUrl = columnImgUrl;
        }
        
		// The link is the global address with "api/" removed, then a cid query when isFromGeTui is
		// set and an aid query otherwise, followed by the topic id and the fixed sid, sc and app
		// parameters.
		String shareUrl = getResources().getString(R.string.app_global_address)
				.replace("api/", "")
                + (isFromGeTui ? "special_detail?cid=" : "special_detail?aid=")
                + fileId + "&" + getResources().getString(R.string.sid) + "&sc="
                + getResources().getString(R.string.post_sid) + "&app=1";
        ShareHelper.getInstance(this).recordShare(columnFullName, fileId + "", "0", "3");
        ShareHelper.getInstance(this).showShare(abstractText, specialTitle, "", imageUrl, shareUrl);
	}
	
	/**
	 * Grid adapter over the activity's specialDataList that recycles item views through a
	 * ViewHolder stored as the view's tag.
	 */
	public class SpecialSubColumnAdapter extends BaseAdapter {
		private Context context;
		NewsSpecialActivity activity;

		class ViewHolder {
			@Bind(R.id.sp_sub_column_gv_item)
			TypefaceTextView spSubColumnGvItem;
			
			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		@Override
		public int getCount() {
			return activity.specialDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.specialDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its holder tagged only when no recycled view is offered; a
			// recycled view reuses its stored holder.
			if (null == convertView) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.special_sub_column_gridview_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.spSubColumnGvItem.setText(activity.specialDataList.get(position).getColumn().getColumnName());
			
			return convertView;
		}
	}
	
	/**
	 * Remembers the index the entry has among the non-empty sub-columns shown.
	 */
	private class SubColumnClickListener implements View.OnClickListener {
		/**
		 * Fixed when the chip is built; refreshSubColumnGrid explains how it lines up with the
		 * adapter positions.
		 */
		int position = 0;

		public SubColumnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			//子栏目点击后跳到相应的列表位置
			lvSpecial.setSelection(position + 2);
		}
	}
		
}
