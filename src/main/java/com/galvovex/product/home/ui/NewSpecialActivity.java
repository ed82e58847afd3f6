/*
 * Shows a special topic: a title, a header image with a description, and a tabbed pager with one
 * fragment page per child column of the topic node. initParams reads the extras and parses the
 * node id, and initData sets the title and starts loadSpecialData. That task downloads and reads
 * the node's info and child columns on a worker thread, building the parallel name and fragment
 * lists. It then fills the header and wires the pager and tab strip on the main thread. The share
 * button builds a link from newsId and the node id.
 */
package com.galvovex.product.home.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ColumnRepository;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.share.ShareUtils;
import com.galvovex.product.util.FavoriteUtils;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.shihuabao.view.SelfadaptionImageView;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class NewSpecialActivity extends BaseActivity {

	@Bind(R.id.special_back)
	ImageView back;
	@Bind(R.id.special_title)
	TextView titleView;
	@Bind(R.id.special_share)
	ImageView share;

	@Bind(R.id.special_topItem_Image)
	SelfadaptionImageView topImageView;
	@Bind(R.id.special_topItem_Text)
	TextView intorAbs;
	@Bind(R.id.column_tablayout)
	NiceTabLayout tabLayout;

	@Bind(R.id.special_viewpager)
	ViewPager viewPager;

	private String tag = "NewSpecialActivity";
	/**
	 * Set to -1 when the "specialnodeid" extra is missing or blank; a non-numeric value makes
	 * Integer.parseInt throw.
	 */
	private int specialNodeId;

	private String title;
	private String imageUrl;
	private String iconUrl;
	private String description;

	private FragmentManager fragmentManager;
	private NewsFragmentPagerAdapter pagerAdapter;
	/**
	 * fragments and columnNames are index-aligned, so the name at index n titles the fragment page
	 * at index n.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private ArrayList<Column> columns;
	private ArrayList<String> columnNames = new ArrayList<>();
	private HashMap<String, String> specialInfo;

	private String shareUrl;
	private int newsId;// 当前稿件ID
	private String fullNodeName;

	@Override
	protected int getLayoutId() {
		return R.layout.new_special_activity;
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
		return null;
	}

	@Override
	protected void initWidgets() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareClick();
			}
		});
	}

	@Override
	protected void initData() {
		titleView.setText(title);
		loadSpecialData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR requests
		// dark status-bar icons.
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	@Override
	protected void initParams(Bundle arguments) {
		String sNodeID = arguments.getString("specialnodeid");
		title = arguments.getString("title");
		// imageUrl defaults to an empty string and is used only as the share image, not for the
		// header.
		imageUrl = arguments.getString("imageUrl", "");
		fullNodeName = arguments.getString("fullNodeName", "");
		// Defaults to 0 when the extra is absent; it becomes part of the share URL.
		newsId = arguments.getInt("newsid");
		if (!StringUtils.isBlank(sNodeID)) {
			specialNodeId = Integer.parseInt(sNodeID);
		} else {
			specialNodeId = -1;
		}
	}

	private void loadSpecialData() {
		new AsyncTask<Void, Integer, Void>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... voids) {
				return loadInBackground(voids);
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				updateUi(aVoid);
			}

			protected Void loadInBackground(Void... voids) {

				// 加载专题头部信息
				ColumnRepository.downloadColumnInfo(context, readApp.serverUrl,
						ReaderApplication.siteId, specialNodeId);

				specialInfo = ColumnRepository.getColumnInfo(context,
						specialNodeId);

				// Both keys must be present; otherwise iconUrl and description stay null, and
				// updateUi hides the header image and text.
				if (specialInfo != null && specialInfo.containsKey("padIcon")
						&& specialInfo.containsKey("description")) {
					iconUrl = specialInfo.get("padIcon");
					description = specialInfo.get("description");
				}

				// 加载专题下各个栏目
				ColumnRepository.downloadColumns(context, readApp.serverUrl,
						ReaderApplication.siteId, specialNodeId, 0L);

				columns = ColumnRepository.getColumns(context,
						ReaderApplication.siteId, specialNodeId);
				fragmentManager = getSupportFragmentManager();
				if (columns != null) {
					// Each column adds one name and one fragment, keeping the two lists aligned. A
					// null column list leaves both empty, so the pager gets no pages.
					for (Column column : columns) {
						columnNames.add(column.getColumnName());
						// 初始化fragment
						Fragment fragment = FragmentFactory.createFragment(column, null);
						fragments.add(fragment);
					}
				}

				return null;
			}

			protected void updateUi(Void aVoid) {
				// The task can finish after the activity is destroyed; returning early avoids
				// touching views of a dead activity.
				if (isDestroyed()) {
					return;
				}
				if (topImageView != null) {
					if (!StringUtils.isBlank(iconUrl)) {
						// With limitImageLoading on, the icon loads only when canLoadImage is also
						// set; otherwise the view stays visible but empty. With it off, the icon
						// always loads.
						if (readApp.settings.limitImageLoading) {
							if (readApp.settings.canLoadImage) {
								Glide
										.with(context)
										.load(iconUrl)
										.dontAnimate()
										.fitCenter().into(topImageView);
							}
						} else {
							Glide.with(context)
									.load(iconUrl).dontAnimate()
									.fitCenter().into(topImageView);
						}
					} else {
						topImageView.setVisibility(View.GONE);
					}
				}
				// A blank description hides the text view instead of showing an empty line.
				if (StringUtils.isBlank(description)) {
					intorAbs.setVisibility(View.GONE);
				} else {
					intorAbs.setVisibility(View.VISIBLE);
					intorAbs.setText(description);
				}

				// The adapter is built only after the background work has filled fragments and
				// columnNames. It is set on the pager before the tab layout is attached to that
				// pager.
				pagerAdapter = new NewsFragmentPagerAdapter(fragmentManager,
						fragments, columnNames);

				viewPager.setAdapter(pagerAdapter);
				tabLayout.setViewPager(viewPager);
				tabLayout.setShowIndicator(true);
				// The colorizer ignores position, so every tab uses the same text and accent
				// colors.
				tabLayout.setTabColorize(new NiceTabLayout.TabColorizer() {

					@Override
					public int getTabTextColor(int position) {

						return getResources().getColor(R.color.text_color_333);
					}

					@Override
					public int getTabAccentColor(int position) {

						return getResources().getColor(R.color.columnColor);
					}
				});

			}

		}.execute();
	}

	/**
	 * Always returns false for any touch point.
	 */
	public boolean shouldInterceptSwipe(float x, float y) {
		return false;

	}

	@Override
	public void leftMoveEvent() {

	}

	@Override
	public void rightMoveEvent() {
		finish();
	}

	public void onShareClick() {
		shareTo(null);
	}

	public void shareTo(String shareType) {
		// Records the share against the node id, then builds the link. For example, newsId 12,
		// node 34 and site 1 give shareBaseUrl + "/12/34?site1".
		FavoriteUtils.getInstance(readApp).onShare("" + specialNodeId, fullNodeName);
		shareUrl = readApp.shareBaseUrl + "/" + newsId + "/" + specialNodeId + "?site"
				+ ReaderApplication.siteId;
		// The title is passed as both the share title and its text, and shareType is null when
		// called from the share button.
		ShareUtils.getInstance(context).share(title, title, "", imageUrl,
				shareUrl, shareType);
	}

	/**
	 * Messages with what 1 and 2 each show a server-busy toast; any other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtils.show(context, "服务器忙,没有取到栏目下的稿件");
				break;
			case 2:
				ToastUtils.show(context, "服务器忙,没有取到栏目");
				break;
			default:
				break;
			}
		}
	};
}
