/*
 * Shows one day's e-paper as a list of page layouts, each with a nested, fully expanded list of
 * article titles, and opens a detail screen for a tapped article. loadPaper reads the cached paper
 * list from EpaperService; when that is empty it calls loadPaperList, whose success calls
 * loadPaper again. Otherwise loadPaper requests the layouts and hands them to LayoutAdapter, which
 * builds one ArticleAdapter per layout. onResume reloads unless an article was opened, then
 * scrolls to selectedIndex. The fields paperName, paperCode and paperDate, set while loading, are
 * read later when an article is tapped, to decide between opening it, a login screen or a payment
 * dialog.
 */
package com.galvovex.product.digital.epaper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.EpaperBaseFragment;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.shihuabao.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.digital.service.EpaperService;
import com.galvovex.product.digital.service.RequestCallback;
import com.galvovex.product.digital.util.ClickFilter;
import com.galvovex.product.digital.utils.PaperPermissionUtils;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.view.dialog.PayDialog;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.Calendar;
import java.util.List;

public class PaperListFragment extends EpaperBaseFragment{
	private String logTag = "PaperListFragment";
	/** 上下文 */
	private Context context;
	private ListViewOfNews listView;
	private NfProgressBar progressBar;
	private List<EPaperLayoutResponse.EpaperLayout> layouts;
	private TextView dateView;
	private EPaperLayoutResponse layoutResponse;
	public boolean resumed;
	/**
	 * Selector passed to loadPaper; an "id:date" value picks both the paper and the issue date,
	 * any other value falls back to the first cached paper. A blank value also makes the tap
	 * handler check reading access.
	 */
	public String selectedPaper = "";
	/**
	 * Set by openArticle and cleared in onCreateView; while true, onResume skips reloading, so
	 * returning from an article keeps the list as it was.
	 */
	private boolean detailOpened = false;
	private PayDialog payDialog;
	/**
	 * Indexed in getWeekday by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so index 0
	 * is never read.
	 */
	String[] weekNames = {"","","","","","",
			"",""};
	/**
	 * List position applied in onResume and setCurrentIndex; setCurrentIndex stores one more than
	 * the index it is given.
	 */
	private int selectedIndex = 0;
	/**
	 * Refreshed from the current account on each article tap; it keeps its earlier value, empty at
	 * first, when no account is present.
	 */
	private String userId="";
	private int placeholderInt=0;
	private String paperName="";
	private String paperCode="";
	private String paperDate=null;
	/**
	 * Messages with what 1 or 2 each show a toast; all other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtils.show(context, "");
				break;
			case 2:
				ToastUtils.show(context, "");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application context, used to inflate rows, show toasts and start the detail activity.
		context = ReaderApplication.getInstance();
	}

	@Override
	public void showErrorView() {
		super.showErrorView();
		// Retries with the last selector; ClickFilter.isFastClick drops rapid repeated taps.
		errorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickFilter.isFastClick())
				loadPaper(selectedPaper);
			}
		});

	}
	
	public void showProgress(boolean flag) {
		// Looks up R.id.progress_bar only when no bar is held yet; onCreateView normally sets it
		// from fragment2_progress.
		if (progressBar == null && rootView != null) {
			progressBar = (NfProgressBar) rootView.findViewById(R.id.progress_bar);
		}
		if (progressBar != null) {
			progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_epaperlist, container,false);
		listView = (ListViewOfNews) rootView.findViewById(R.id.fragment2_lv);
		progressBar = (NfProgressBar) rootView.findViewById(R.id.fragment2_progress);
		dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);
		detailOpened = false;
		return rootView;
	}


	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		Log.i(logTag, "onResume: ");
		if (!detailOpened) {
			loadPaper(selectedPaper);
								
		}
		
		//listview定位到下一栏
		if (null != listView) {
			Log.i(logTag, "listview定位: i:" + selectedIndex);
			listView.setSelection(selectedIndex);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}
	
	public void loadPaper(String paperId) {
		selectedPaper = paperId;
		EPaperResponse response = EpaperService.getInstance().getCachedPapers();
		
		if (response != null && response.papers != null && response.papers.size() > 0) {//报纸版面列表
		
			// Defaults: the first cached paper with an empty publish date, used when paperId is
			// empty or has no colon.
			String currentPaperId = response.papers.get(0).id + "";
			paperName = response.papers.get(0).name;
			paperCode= response.papers.get(0).code;
			
			String pulishDate = "";
			if (!TextUtils.isEmpty(paperId)) {
				// Example: "12:20131107" gives paper id "12" and date "20131107"; "12" alone keeps
				// the defaults.
				String[] pairs = paperId.split(":");
				if (pairs != null && pairs.length >= 2) {//若版面号/接口获取的版面id
					currentPaperId = pairs[0];
					pulishDate = pairs[1];
				}
			}
		
			EpaperService.getInstance().loadLayouts(currentPaperId, pulishDate, new RequestCallback<EPaperLayoutResponse>() {//版面栏目列表
				
				@Override
				public void onStart() {
					showProgress(true);//显示进度条
				}
				
				@Override
				public void onSuccess(EPaperLayoutResponse response) {
					hideErrorView();//隐藏访问出错的页面
					showProgress(false);
					
					layoutResponse = response;
					if (layoutResponse != null) {//版面栏目
						// paperDate is kept for the tap path, which takes its first four
						// characters as the year.
						dateView.setText(layoutResponse.date + "   " + getWeekday(layoutResponse.date));
						paperDate=layoutResponse.date;
					}
					if (response != null) {	
						PaperListFragment.this.layouts = layoutResponse.layouts;//返回版面列表数据
					 	listView.setAdapter(new LayoutAdapter());
				}}

				@Override
				public void onFailure(EPaperLayoutResponse response) {
					showProgress(false);
					showErrorView();//显示访问出错的页面
				}
			});
		
		
		} else {
			// Cache empty: fetch the paper list; on success loadPaper runs again with the same
			// selector and reads the cache once more.
			loadPaperList();//刷新
		}
	}
	
	
	/**
	 * 加载报纸列表
	 */
	public void loadPaperList() {	
		EpaperService.getInstance().loadPapers(new RequestCallback<EPaperResponse>() {

			@Override
			public void onStart() {
				showProgress(true);
			}

			@Override
			public void onSuccess(EPaperResponse response) {//报纸列表
				loadPaper(selectedPaper);
			}

			@Override
			public void onFailure(EPaperResponse response) {
				showProgress(false);
				showErrorView();
			}
		});
	}	
	
	class LayoutAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return layouts == null ? 0 : layouts.size();
		}

		@Override
		public Object getItem(int position) {
			return layouts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, with convertView ignored, and each row gets
			// its own ArticleAdapter.
			convertView = View.inflate(context, R.layout.digital_fragment2_columnitem, null);
			TextView tvColumn = (TextView) convertView.findViewById(R.id.fragment2_columnitem_TV);		
			final int index = position + 1;
			final EPaperLayoutResponse.EpaperLayout layout = layouts.get(position);
			tvColumn.setText(layout.name);			
			final ListView lvColumn = (ListView) convertView.findViewById(R.id.fragment2_columnitem_LV);
			
			lvColumn.setAdapter(new ArticleAdapter(layout));
			// The article ListView sits inside a row of the outer list, so its height is set to
			// the sum of its items and every title shows without inner scrolling.
			fitListViewHeight(lvColumn);
			return convertView;
		}
	}
	
	/**
	 * Measures each item with unspecified size specs (0, 0) and adds one divider between each pair
	 * of items. Example: three items of 40 px with 1 px dividers give 40 × 3 + 1 × 2 = 122 px.
	 */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		} 
	
	class ArticleAdapter extends BaseAdapter {
		EPaperLayoutResponse.EpaperLayout layout;
		public ArticleAdapter(EPaperLayoutResponse.EpaperLayout layout) {
			super();
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return layout != null && layout.list != null ? layout.list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return layout.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(context, R.layout.digital_fragment2_columnt_listitem, null);
			TextView articleName = (TextView) convertView.findViewById(R.id.fragment2_column_list_TV);
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.fragment2_column_list_IV);		
			final EPaperPerResponse item = layout.list.get(position);		
			// The thumbnail is hidden for every article.
			imageView.setVisibility(View.GONE);	
			String name = item.title;
			// A blank title leaves the text set by the inflated layout.
			if (!StringUtils.isBlank(name)) {				
				articleName.setText(name);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// userId is refreshed before any access lookup below uses it.
					Account account=accountManager.getAccount();
					if(account!=null){
						userId=account.getMember().getUserid();
					}
					
						// A blank selector means reading access is checked: a non-blank free-read
						// date for this user, paper code and year opens the article, otherwise
						// checkPermission decides. A non-blank selector opens the article without
						// any check.
						if(StringUtils.isBlank(selectedPaper)){
							String token =paperDate;
							// The year is the first four characters of paperDate, e.g. "20131107"
							// gives "2013".
							String freeDate=EpaperService.getInstance().getFreeReadDate(userId, paperCode, token.substring(0, 4));//获取是否只登陆即可读状态
							if(!StringUtils.isBlank(freeDate)&&freeDate.length()>0){
								openArticle(item);
							}else{
								checkPermission(item);
							}
						}else{
							openArticle(item);
						}
					
				}
			});
			
			
			return convertView;
		}
	}
	
	protected void openArticle(EPaperPerResponse item) {
		// Set before leaving, so onResume on return does not reload the list.
		detailOpened = true;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// fileId is parsed as an int and sent under both theNewsID and news_id; a non-numeric
		// value throws NumberFormatException.
		bundle.putInt("theNewsID", Integer.parseInt(item.fileId));
		bundle.putString("theContentUrl", item.contentUrl);
		bundle.putString("theShareUrl", item.shareUrl);
		bundle.putString("articleType", item.articleType);
		bundle.putBoolean("isPdf", true);
		bundle.putBoolean("isPdf", true);
		bundle.putString("leftImageUrl", item.pic0);	
		bundle.putInt("news_id", Integer.parseInt(item.fileId));
		intent.putExtras(bundle);
		intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
		// Needed because the activity is started from the application context, not from an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}	
	
	/**
	 * 获取星期几
	 * @param name 日期字符串，前8位为yyyyMMdd
	 * @return  星期名
	 */
	public String getWeekday(String name) {
		String w = "";
		// Only the first eight characters are read, as yyyyMMdd; a null or shorter string returns
		// an empty name.
		if (name != null && name.length() >= 8) {
			//  字符串前8个表示日期，在xml获取的数据也是这样的格式：20131107
			int year = Integer.parseInt(name.substring(0,4));
			int month = Integer.parseInt(name.substring(4,6));
			int day = Integer.parseInt(name.substring(6,8));
			Calendar c = Calendar.getInstance();//Calendar类是一个抽象类，它为特定瞬间与一组诸如 YEAR、MONTH、DAY_OF_MONTH、HOUR 等日历字段之间的转换提供了一些方法，并为操作日历字段（例如获得下星期的日期）提供了一些方法。瞬间可用毫秒值来表示，它是距历元（即格林威治标准时间 1970 年 1 月 1 日的 00:00:00.000，格里高利历）的偏移量。
			// Calendar months start at zero. Example: "20131107" sets (2013, 10, 7), a Thursday,
			// so DAY_OF_WEEK returns 5.
			c.set(year,month-1, day);
			int day2=c.get(Calendar.DAY_OF_WEEK);//获取日期时间中的终值:1星期天 2星期一 3星期二...
			w = weekNames[day2];
		}
		return w;        
	} 
	
	/**
	 * 设置列表定位的栏目
	 * @param i 栏目下标
	 */
	public void setCurrentIndex(int i) {
		// Example: i = 2 stores 3; onResume applies the same value again later.
		selectedIndex = i + 1;
		Log.i(logTag, "setListViewCurrentIndex: index:" + selectedIndex);
		//listview定位到下一栏
		if (null != listView) {
			Log.i(logTag, "" + selectedIndex);
			listView.setSelection(selectedIndex);
		}		
	}
	//是否需要订阅权限
	public void checkPermission(final EPaperPerResponse item) {
		// No progress is shown while loading. On success, hasReadPermission for paperName and
		// paperDate opens the article; without permission, logged-out users get a toast and the
		// login screen, logged-in users get the pay dialog. A failure only shows a toast.
		EpaperService.getInstance().loadUserPermission(userId, new RequestCallback<UserPaperPermission>() {			
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(UserPaperPermission response) {
				if (PaperPermissionUtils.hasReadPermission(response,paperName,paperDate)) {
					openArticle(item);
				}else{
					if(!ReaderApplication.getInstance().isLogins){ToastUtils.show(ReaderApplication.getInstance(), "");
					Intent intent=new Intent(getActivity(),NewLoginActivity.class);
					startActivity(intent);
				}else{
					PaperPermissionUtils.showPayDialog(payDialog,getActivity());
				}}}
			@Override
			public void onFailure(UserPaperPermission response) {
				ToastUtils.show(getContext(), "");
			}
		});
	}
}
