/*
 * Shows a list of upcoming live broadcasts, each opening a live-detail screen when tapped.
 * initParams takes any notices passed in the "liveComingData" extra. initWidgets shows them at
 * once, or fetches notice JSON off the main thread when the list is empty. Fetched notices are
 * appended to the same noticeList that the adapter and the click listener read by position.
 * Pull-to-refresh and load-more are disabled; the back button and a right swipe both close the
 * screen.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ColumnRepository;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.adapter.LiveNoticeAdapter;
import com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeActivity extends NewsListBaseActivity implements
		NewsListBaseActivity.LoadCallback {

	@Bind(R.id.btn_back)
	FrameLayout backBtn;
	@Bind(R.id.title_view_title)
	TextView title;

	@Bind(R.id.lv_notice)
	ListViewOfNews liveListView;

	/**
	 * Holds the notices shown on screen. It is filled either by initParams from the extras or by
	 * addNotices after a fetch, and the item click listener indexes into it.
	 */
	private List<LiveNotivceModel> noticeList = new ArrayList<LiveNotivceModel>();
	private LiveNoticeAdapter adapter;

	/**
	 * A single SeeLiving instance is kept for the activity's lifetime and overwritten on each
	 * click.
	 */
	private SeeLiving sl = new SeeLiving();

	@Override
	protected boolean shouldShowTitle() {
		return false;
	}

	@Override
	protected String getHomeTitle() {
		return null;
	}

	@Override
	protected void initWidgets() {
		this.title.setText("直播预告");
		// Passed-in notices skip the network entirely; only an empty list triggers the background
		// fetch.
		if (noticeList != null && noticeList.size() > 0) {
			setupListView();
		} else {
			loadNoticesAsync();
		}
	}

	private void loadNoticesAsync() {
		// The AsyncTask runs fetchNotices on a worker thread and hands its result to addNotices on
		// the main thread, where touching the views is allowed.
		new AsyncTask<Void, Integer, ArrayList<LiveNotivceModel>>() {
			@Override
			protected ArrayList<LiveNotivceModel> doInBackground(Void... params) {

				return fetchNotices(params);
			}

			@Override
			protected void onPostExecute(ArrayList<LiveNotivceModel> notices) {
				addNotices(notices);
			}

			protected ArrayList<LiveNotivceModel> fetchNotices(Void... params) {
				String liveNoticeListJson = ColumnRepository.fetchLiveNoticeJson(
						readApp.serverUrl, ReaderApplication.siteId);
				ArrayList<LiveNotivceModel> tempList = new ArrayList<LiveNotivceModel>();

				// A null JSON string yields an empty list, so addNotices then does nothing.
				if (liveNoticeListJson != null) {
					LiveNotivceModel.LiveNotivceResponse response = JsonUtil.fromJson(liveNoticeListJson,
							LiveNotivceModel.LiveNotivceResponse.class);
					tempList = (ArrayList<LiveNotivceModel>) response.list;
				}
				return tempList;
			}

			protected void addNotices(ArrayList<LiveNotivceModel> notices) {
				// A null or empty result leaves noticeList unchanged and no adapter is set, so the
				// list stays blank. Otherwise the new notices are appended after any existing
				// entries.
				if (notices != null && notices.size() > 0) {
					for (int i = 0; i < notices.size(); i++) {
						LiveNotivceModel detail = notices.get(i);
						noticeList.add(detail);
					}
					if (noticeList != null && noticeList.size() > 0) {
						setupListView();
					}
				}
			}

		}.execute();
	}

	private void setupListView() {
		adapter = new LiveNoticeAdapter(context, noticeList);
		liveListView.setAdapter(adapter);
		
		liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's position is reduced by one, so row 1 maps to noticeList index
				// 0. This relies on the list view having exactly one row ahead of the notices.
				LiveNotivceModel lm=noticeList.get(position-1);
				// The same SeeLiving instance serves every click; the notice's id (its comments'
				// id too) and title are set before it is serialized into the bundle.
				sl.fileId=
	                    lm.getFileId() + "";
				sl.linkID = sl.fileId;
				sl.title = lm.title;
				// The detail screen gets the notice id twice: as a string inside seeLiving (fileId
				// and linkID) and as the raw int in the "newsid" extra.
				Intent intent = new Intent(LiveNoticeActivity.this,LivingListItemDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("seeLiving", sl);
				bundle.putString("sourceType", "1");
				bundle.putInt("liveType", 2);
				bundle.putInt("newsid", lm.fileId);
				intent.putExtras(bundle);
				LiveNoticeActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {

	}
	
	/**
	 * The back button simply finishes the activity.
	 */
	@OnClick({ R.id.btn_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Refresh and load-more are off, which is why onRefresh and onLoadMore have empty bodies.
	 */
	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_live_notice;
	}

	@Override
	protected void initParams(Bundle bundle) {
		// A missing key or a null value falls back to a new empty list, so the later size checks
		// and add calls never see null.
		noticeList = bundle.containsKey("liveComingData") ? (List<LiveNotivceModel>) bundle
				.getSerializable("liveComingData") : null;
		if (noticeList == null) {
			noticeList = new ArrayList<LiveNotivceModel>();
		}

	}

	@Override
	protected boolean shouldHideNavigationBar() {
		return false;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}


	@Override
	public void leftMoveEvent() {
	}

	/**
	 * A right swipe closes the screen, the same as the back button.
	 */
	@Override
	public void rightMoveEvent() {
		finish();
	}
}
