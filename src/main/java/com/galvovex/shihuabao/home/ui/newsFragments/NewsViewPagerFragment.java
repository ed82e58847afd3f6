/*
 * Hosts a pager of column pages under one parent column, plus a floating audio player bar.
 * lazyLoad starts a presenter that calls back onColumnsLoaded and setUnselectedColumns. Those
 * callbacks build one child page per column according to its style, hand the pages to the pager
 * adapter, attach the activity's tab strip, and decide whether the activity shows its tab and
 * subscribe controls. setupColumnAdapters fills the activity's drag-and-drop column editor; its
 * edits change the columns list in place, set columnsChanged and cache both lists as JSON, and
 * onColumnDialogDismiss rebuilds the pages only when that flag is set. Audio events from EventBus
 * update the player bar, and when a track completes the fragment picks the next article on the
 * current list page and posts a play message.
 */
package com.galvovex.shihuabao.home.ui.newsFragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.AppManager;
import com.galvovex.shihuabao.common.ArticleJumper;
import com.galvovex.shihuabao.common.MapValueReader;
import com.galvovex.shihuabao.digital.epaper.ui.EpaperFragment;
import com.galvovex.shihuabao.home.presenter.NewsColumnPresenter;
import com.galvovex.shihuabao.home.view.NewsColumnView;
import com.galvovex.shihuabao.home.ui.HomeActivity;
import com.galvovex.shihuabao.home.ui.HomeBaoliaoFragment;
import com.galvovex.shihuabao.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.shihuabao.home.ui.adapter.NewsAdapter;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.shihuabao.home.ui.adapter.UnderColumnAdapter;
import com.galvovex.shihuabao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shihuabao.home.ui.service.HomeServiceFragment;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shihuabao.newsdetail.model.AudioControlMessage;
import com.galvovex.shihuabao.newsdetail.model.AudioDurationEvent;
import com.galvovex.shihuabao.newsdetail.model.AudioStateEvent;
import com.galvovex.shihuabao.newsdetail.service.AudioService;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.util.ViewAnimUtil;
import com.galvovex.shihuabao.view.DragGridView;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.presenter.BasePresenter;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.galvovex.shihuabao.widget.niceTabLayoutVp.NiceTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsViewPagerFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, NewsColumnView, AboveColumnAdapter.OnColumnChangeListener {
	/**
	 * Parent column id, read from the "thisAttID" argument; it selects the activity's tab strip
	 * and keys the cached column lists.
	 */
	public int attId = 0;
	private String parentColumnName = "";

	@Bind(R.id.vp_news)
	ViewPager vpNews;

	/**
	 * Index of the shown page, used for columns, fragments and titles alike, since all three are
	 * built in the same order.
	 */
	private int currentPosition = 0;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> imgUrls = new ArrayList<String>();
	private ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
	private ArrayList<NewColumn> unselectedColumns = new ArrayList<>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private NewsFragmentPagerAdapter pagerAdapter;
	/**
	 * Set by the editor callbacks and by the presenter; onColumnDialogDismiss reads it and clears
	 * it.
	 */
	public boolean columnsChanged = false;
    private BasePresenter presenter = null;
	public NewsAdapter newsAdapter;
	private String isShowIcon;
	/**
	 * Static, so it is shared by every instance. It is set when a completion event carries detail
	 * and cleared once the next play message is posted; while it is set, the next track index is
	 * taken from the adapter's selected position.
	 */
	public static boolean audioReady = false;

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showError(String err) {
		ToastUtil.showMessage(context, err);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_news_view_pager;
	}

	@Override
	protected void onVisible() {

	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void lazyLoad() {
		LogUtil.debug(TAG, TAG + "-onFirstUserVisible-");
        // The presenter is created on first visibility rather than in initViews, so column loading
        // waits until the page is first shown.
        presenter = new NewsColumnPresenter(context, this,attId, application);
		presenter.start();
	}

	@Override
	protected void initViews() {
		LogUtil.debug(TAG, TAG + "-initViewsAndEvents-");
		// Registration pairs with the unregister in onDestroy. Because the subscribers are sticky,
		// the latest audio events arrive as soon as this call returns.
		EventBus.getDefault().register(this);
		((HomeActivity) activity).getNiceTabLayout("" + attId, AboveColumnAdapter.currentIndex)
				.setOnPageChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress poller is removed first so it stops reposting against the progress bar of a
		// destroyed view.
		handler.removeCallbacks(progressRunnable);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		// Arguments must be present. currentIndex goes into the static
		// AboveColumnAdapter.currentIndex, which later tab-strip lookups also read.
		this.attId = getArguments().getInt("thisAttID");
		this.parentColumnName = getArguments().getString("theParentColumnName");
		this.isShowIcon = getArguments().getString("isShowIcon");
		AboveColumnAdapter.currentIndex = getArguments().getInt("currentIndex");
	}

	@Override
	public void onColumnsLoaded(ArrayList<NewColumn> columns) {
		this.columns = columns;
		// Titles are filled before setupPager because the new adapter receives the titles list
		// itself.
		fillTitlesAndUrls(columns);
		fragments = createFragments(columns);
		LogUtil.debug(TAG, TAG + "-fragments-" + fragments.size());
		setupPager(fragments);
	}

	@Override
	public void setUnselectedColumns(ArrayList<NewColumn> unselectedColumns){
		this.unselectedColumns = unselectedColumns;
		updateTabVisibility();
	}

	private void fillTitlesAndUrls(ArrayList<NewColumn> fullColumns) {
		// Clearing and refilling the same list instances, instead of replacing them, means an
		// adapter already holding titles sees the new contents.
		titles.clear();
		imgUrls.clear();
		for (NewColumn column : fullColumns) {
			imgUrls.add(column.imgUrl);
			titles.add(column.columnName);
		}
	}

	private void setupPager(ArrayList<Fragment> fragments) {
		pagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(),
				fragments, titles);
		vpNews.setAdapter(pagerAdapter);
		vpNews.addOnPageChangeListener(this);
		// The offscreen limit equals the page count, so every page stays alive once created.
		vpNews.setOffscreenPageLimit(fragments.size());
		LogUtil.debug(TAG, TAG + "--titles--" + titles.toString());
		// Without a tab strip for this key the pager still works, just with no tabs attached.
		if (((HomeActivity) activity).getNiceTabLayout("" + attId, AboveColumnAdapter.currentIndex) != null) {
			((HomeActivity) activity).getNiceTabLayout("" + attId, AboveColumnAdapter.currentIndex)
					.setViewPager(vpNews);
			// Only "1" selects icon tabs; any other value, including null, gives title tabs.
			if ("1".equals(isShowIcon)) {
				((HomeActivity) activity).getNiceTabLayout("" + attId, AboveColumnAdapter.currentIndex)
						.setTabMode(NiceTabLayout.TabMode.ICON_ONLY);
			} else {
				((HomeActivity) activity).getNiceTabLayout("" + attId, AboveColumnAdapter.currentIndex)
						.setTabMode(NiceTabLayout.TabMode.TITLE_ONLY);
			}
		}
	}

	/**
	 * 更新tab是否展示
	 */
	public void updateTabVisibility() {
		// For example, any unselected column shows subscribe. One page hides subscribe and the
		// tabs and passes the first column's name. Four pages show both, while two pages show the
		// tabs but not subscribe. With no pages or columns nothing changes.
		if (unselectedColumns != null && unselectedColumns.size() > 0) {
			((HomeActivity) activity).setIsShowSubScribe(true);
		}else if (fragments.size() > 0 && columns.size() > 0) {
			if(fragments.size() ==1 && columns.size() >=1){
				((HomeActivity) activity).setIsShowSubScribe(false);
				((HomeActivity) activity).setIsShowNiceTab(false, columns.get(0).columnName);
			}else{
				((HomeActivity) activity).setIsShowSubScribe(fragments.size() > 3);
				((HomeActivity) activity)
						.setIsShowNiceTab(fragments.size() > 1, null);
			}
		}
	}


	public void setCurrentPosition(int position) {
		LogUtil.debug(TAG, TAG + "-setCurrentPosition-" + position);
		// vpNews is null before binding, so only the stored position changes then.
		if (vpNews != null) {
			vpNews.setCurrentItem(position);
		}
		currentPosition = position;
	}

	public void movePage(boolean isLess) {
		LogUtil.info("setCurrentPositionFromEpaper1", currentPosition + "");
		if(isLess){
			// Moves one page and clamps at both ends: with 5 pages, moving forward from 4 stays at
			// 4, and moving back from 0 stays at 0.
			if (currentPosition <= 0) {
				currentPosition = 0;
			}else{
				currentPosition--;
			}
		}else{
			if (currentPosition >= fragments.size() - 1) {
				currentPosition = fragments.size() - 1;
			}else{
				currentPosition ++;
			}
		}
		if(vpNews != null){
			vpNews.setCurrentItem(currentPosition);
		}
		LogUtil.info("setCurrentPositionFromEpaper2", currentPosition + "");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtil.debug(TAG, TAG + "-onPageScrollStateChanged-");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LogUtil.debug(TAG, TAG + "-onPageScrolled-");
	}

	@Override
	public void onPageSelected(int position) {
		if(columns != null && columns.size() > currentPosition && columns.get(currentPosition)!=null){
			final NewColumn selectedColumn = columns.get(position);
			// Work happens only on an actual change; currentPosition is updated before the delayed
			// check below reads it.
			if (currentPosition != position) {
				currentPosition = position;
				LogUtil.debug(TAG, TAG + "-onPageSelected-news-columns-"
						+ selectedColumn.columnName);
				// setCurrentColumn runs on a separate thread, off the main thread that delivers
				// this callback.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						AppManager.getInstance().setCurrentColumn(selectedColumn.fullColumn);
					}
				});
				t.start();
				// After 500 ms the list page is refreshed only if the current page is still a list
				// page that is attached and visible, since the user may have swiped on.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Fragment fragment = getCurrentFragment();
						if (fragment instanceof NewsColumnListFragment
								&& fragment.isAdded() && fragment.isVisible()) {
							((NewsColumnListFragment) fragment).checkColumnUpdate();
						}
					}
				}, 500);
			}
		}
	}

	public Fragment getCurrentFragment() {
		// Returns null when currentPosition is past the end of fragments, for example before any
		// pages exist.
		return fragments.size() > currentPosition ? fragments
				.get(currentPosition) : null;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * 所有频道页面内容
	 */
	private  ArrayList<Fragment> createFragments(
			ArrayList<NewColumn> columns) {
		// This local list is separate from the field; callers assign the result.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		if (columns != null && columns.size() > 0) {
			for (int i = 0; i < columns.size(); i++) {
				Fragment fragment = null;
				Bundle args = new Bundle();
				NewColumn column = columns.get(i);

				// Styles are compared case-insensitively, and any style not matched below falls
				// back to a plain list page.
				if("新闻".equalsIgnoreCase(column.columnStyle) || "新闻icon".equalsIgnoreCase(column.columnStyle)){
					fragment = new NewsColumnListFragment();

					// searchBarInitialized is static, so only the first news-style page created in
					// the process gets the search-bar settings and sets the current column; later
					// pages get false. If both resource flags are "1", the icon check still forces
					// false.
					if (!searchBarInitialized) {
						searchBarInitialized = true;
						if("1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isShowPullSearchBar))){
							args.putBoolean("searchbar", true);
						}else{
							args.putBoolean("searchbar", false);
						}


						if("1".equalsIgnoreCase(getResources().getString(R.string.isShowSearchIcon))){
							args.putBoolean("searchbar", false);
						}

						AppManager.getInstance().setCurrentColumn(column.fullColumn);
					} else {
						args.putBoolean("searchbar", false);
					}
					args.putSerializable("column", ColumnConverter.convert(column));
					fragment.setArguments(args);
					// After the loop this holds the last news-style column; audio events overwrite
					// it later.
					currentColumn = column;
				}else if ("读报".equalsIgnoreCase(column.columnStyle)) {
					fragment = new EpaperFragment();
					// The e-paper page gets its own bundle, which holds only the flag.
					Bundle args1 = new Bundle();
					args1.putInt("epaper", 1);
					fragment.setArguments(args1);
				} else if ("服务".equalsIgnoreCase(column.columnStyle)) {
					fragment = new HomeServiceFragment();
					args.putInt("thisAttID", column.columnID);
					fragment.setArguments(args);
				}else if ("外链".equalsIgnoreCase(column.columnStyle)) {
					fragment = new NewsWebViewFragment();
					args.putInt("theParentColumnID", column.columnID);
					args.putString("theParentColumnName", column.columnName);
					args.putString("URL", column.linkUrl);
					args.putSerializable("column", ColumnConverter.convert(column));
					fragment.setArguments(args);
				} else if ("报料".equalsIgnoreCase(column.columnStyle)) {
					fragment = new HomeBaoliaoFragment();
					args.putInt("thisAttID", column.columnID);
					args.putString("theParentColumnName", column.columnName);
					fragment.setArguments(args);
				} else if ("政情".equalsIgnoreCase(column.columnStyle)) {
					fragment = new HomePoliticalFragment();
					args.putInt("thisAttID", column.columnID);
					args.putString("theParentColumnName", column.columnName);
					fragment.setArguments(args);
				}else {
					fragment = new NewsColumnListFragment();
					args.putSerializable("column", ColumnConverter.convert(column));
					fragment.setArguments(args);
				}
				// Every list page, including the fallback ones, receives the full column list.
				if (fragment instanceof NewsColumnListFragment) {
					((NewsColumnListFragment) fragment).setColumnList(columns);
				}
				fragments.add(fragment);
			}

		}
		return fragments;
	}

	public void updateTitles() {
		// If the first title is non-empty, "首页" is inserted at the front and the first "头条" is
		// removed: for example, [头条, 本地] becomes [首页, 本地].
		if (!titles.get(0).equals("")) {
			titles.add(0, "首页");
			titles.remove("头条");
			LogUtil.debug(TAG, TAG + "-upateTitles-" + titles.toString());
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public void setupColumnAdapters() {
		updateTitles();
		// Each call creates new editor adapters on the activity. The above adapter is given the
		// same column list objects, so later edits change what it shows.
		AboveColumnAdapter.currentIndex = getCurrentPosition();
		((HomeActivity) activity).aboveAdapter = new AboveColumnAdapter(context, attId, this);
		((HomeActivity) activity).underColumnAdapter = new UnderColumnAdapter(context);

		((HomeActivity) activity).aboveAdapter.setColumns(columns,unselectedColumns);
		((HomeActivity) activity).customGridviewAbove.setAdapters(
				((HomeActivity) activity).aboveAdapter,
				((HomeActivity) activity).underColumnAdapter);
		((HomeActivity) activity).aboveAdapter.setUnderAdapter(((HomeActivity) activity).underColumnAdapter);
		((HomeActivity) activity).aboveAdapter.setUnderGridView(
				((HomeActivity) activity).customGridviewUnder);
		((HomeActivity) activity).customGridviewAbove.setAdapter(((HomeActivity) activity).aboveAdapter);
		((HomeActivity) activity).tvColumnComplete
				.setVisibility(AboveColumnAdapter.isEditMode ? View.VISIBLE : View.INVISIBLE);

		((HomeActivity) activity).customGridviewAbove
				.setOnChangeListener(new DragGridView.OnChangeListener() {
					@Override
					public void onLongClick(boolean longClicked) {
						LogUtil.debug(TAG, TAG + "-column-onLongClick-"
								+ longClicked);
						if (longClicked) {
							AboveColumnAdapter.isEditMode = true;
							((HomeActivity) activity).tvColumnComplete.setVisibility(
									longClicked ? View.VISIBLE : View.INVISIBLE);
						}
					}

					@Override
					public void onChange(int oldPosition, int newPosition) {
						columnsChanged = true;

						NewColumn column = columns
								.get(oldPosition);

						if (oldPosition < newPosition) {
							for (int i = oldPosition; i < newPosition; i++) {
								Collections.swap(columns, i, i + 1);
							}
						} else if (oldPosition > newPosition) {
							for (int i = oldPosition; i > newPosition; i--) {
								Collections.swap(columns, i, i - 1);
							}
						}
						columns.set(newPosition, column);
						((HomeActivity) activity).aboveAdapter
								.setDropPosition(newPosition);

						// cache the new column order
						ColumnsResponse response = new ColumnsResponse();
						response.columns = new ArrayList<>();
						response.columns.addAll(columns);
						cache.put("cache_selected_columns_" + attId, new Gson().toJson(response));
					}

				});
		((HomeActivity) activity).underColumnAdapter.setColumns(unselectedColumns);
		((HomeActivity) activity).customGridviewUnder
				.setAdapter(((HomeActivity) activity).underColumnAdapter);

		((HomeActivity) activity).customGridviewUnder
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						columnsChanged = true;
						NewColumn tempColumn;
						// When there is more than one unselected entry and the first has columnID
						// -1, the tapped position is shifted by one, so a tap on 0 takes index 1.
						if (unselectedColumns.size() > 1
								&& unselectedColumns.get(0).columnID == -1) {
							position++;
						}
						tempColumn = unselectedColumns
								.get(position);
						boolean isInList = false;
						// Marks a name match and drops any selected column named "测试".
						// Iterator.remove avoids a ConcurrentModificationException during this
						// loop.
						for (Iterator<NewColumn> iterator = columns.iterator(); iterator.hasNext();) {
							NewColumn column = iterator.next();
							if (column.columnName.equals(tempColumn.columnName)) {
								isInList = true;
							}
							if (column.columnName.equals("测试")) {
								iterator.remove();
							}
						}
						// A column whose name is already selected is not added again, but it still
						// leaves the unselected list.
						if (!isInList) {
							columns.add(tempColumn);
						}

						unselectedColumns.remove(position);
						((HomeActivity) activity).aboveAdapter.notifyDataSetChanged();
						((HomeActivity) activity).underColumnAdapter
								.notifyDataSetChanged();

						//selected column cache
						ColumnsResponse response = new ColumnsResponse();
						response.columns = new ArrayList<>();
						response.columns.addAll(columns);
						cache.put("cache_selected_columns_" + attId, new Gson().toJson(response));

						//unselected column cache
						ColumnsResponse response2 = new ColumnsResponse();
						response2.columns = new ArrayList<>();
						response2.columns.addAll(unselectedColumns);
						cache.put("cache_unselected_columns_" + attId, new Gson().toJson(response2));
					}

				});

		((HomeActivity) activity).tvColumnComplete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Ends edit mode and redraws both grids so their edit state goes away.
						AboveColumnAdapter.isEditMode = false;
						((HomeActivity) activity).aboveAdapter
								.notifyDataSetChanged();
						((HomeActivity) activity).underColumnAdapter
								.notifyDataSetChanged();
						((HomeActivity) activity).tvColumnComplete
								.setVisibility(View.INVISIBLE);
					}
				});
	}

	public void onColumnDialogDismiss() {
		// The pages are rebuilt only after an edit, and the flag is cleared first; edit mode is
		// reset either way.
		if (columnsChanged) {
			columnsChanged = false;
			fragments.clear();
			LogUtil.debug(TAG, TAG + "-onDismiss-click_item-"
					+ columns);
			fragments = createFragments(columns);

			fillTitlesAndUrls(columns);
			setupPager(fragments);
		}
		AboveColumnAdapter.isEditMode = false;// drag closed
	}

	@Override
	public void setColumnsChanged(boolean columnsChanged) {
		this.columnsChanged = columnsChanged;
	}

	/**
	 * Static, so it is shared by every instance and stays set for the life of the process.
	 */
	private static boolean searchBarInitialized = false;
	/**
	 * Set by the first completion event; from then on the prepared-and-playing branch in
	 * handleAudioEvent is skipped.
	 */
	private boolean nextArticlePending = false;
	private NewColumn currentColumn;
	@Bind(R.id.layout_voice)
	LinearLayout layoutVoice;

	@Bind(R.id.icon_iv_voice)
	ImageView voiceImage;

	AnimationDrawable voiceAnimation;

	@Bind(R.id.voice_tv_acticletitle)
	TypefaceTextView tvTitle;

	@Bind(R.id.audioProgressBar)
	ProgressBar audioProgressBar;
	/**
	 * Starts true, so the first tap on the voice icon sends a pause.
	 */
	private boolean isPlaying = true;
	/**
	 * Index in articleList of the article last played; it is advanced before each lookup of the
	 * next one.
	 */
	int audioIndex = 0;
	private int lastIndex = 0;
	private HashMap<String, String> currentArticleMap;
	public ArrayList<HashMap<String, String>> articleList = new ArrayList<>();

	Handler handler = new Handler();
	/**
	 * Copies the player position into the progress bar every 100 ms and reposts itself only while
	 * the service and player exist; an exception ends polling, since no repost follows.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Get current playing position and set value at progress
			// bar
			try {

				if (AudioService.instance != null) {
					if (AudioService.mediaPlayer != null) {
						audioProgressBar.setProgress(AudioService.mediaPlayer
								.getCurrentPosition());
						handler.postDelayed(progressRunnable, 100);
					}
				}
			} catch (Exception ex) {

			}
		}
	};

	/**
	 * Stamps the event with the current page's column id and makes that page currentColumn, so the
	 * column comparisons in handleAudioEvent hold whenever this guard passes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(AudioStateEvent event) {

		LogUtil.info("audioController", "onEventMainThread");

		if(event!=null && columns!=null && columns.size() > currentPosition && columns.get(currentPosition)!=null){
			currentColumn = columns.get(currentPosition);
			event.columnId = columns.get(currentPosition).columnID;
		}

		// Only list pages supply an adapter and an article list; events for other page types are
		// not handled.
		Fragment mFragment = pagerAdapter != null ? pagerAdapter.getFragment(currentPosition) : null;
		if (mFragment instanceof NewsColumnListFragment) {
			newsAdapter = ((NewsColumnListFragment) mFragment).adapter;
			articleList = ((NewsColumnListFragment) mFragment).newsDataList;
			handleAudioEvent(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void killAudioPlaying(AudioDurationEvent msg) {
		// A duration event marked isKill hides the player bar.
		if (msg != null&&msg.isKill) {
			ViewAnimUtil.hide(layoutVoice);
		}
	}

	/**
	 * On completion the next article is chosen. For example, if the selected position is 2 and
	 * audioReady is set, audioIndex becomes 2 and then 3. Entry 3 is taken only if articleList has
	 * at least 4 items, and its audio URL must end in mp3 for playback to continue.
	 */
	public void handleAudioEvent(AudioStateEvent event) {
		updatePlayerUi(event);
		if (!nextArticlePending && event != null && event.isPrepared && event.isPlaying && currentColumn.columnID == event.columnId) {
			updatePlayerUi(event);
		} else if (event != null && event.isCompleted) {
			nextArticlePending = true;

            if(event.detail !=null){
                updatePlayerUi(event);
                audioReady = true;
            }



			LogUtil.info(
					"nextArticle",

					event.columnId
							+ " : "
							+ ReaderApplication.currentColumnID
							+ " : "
							+ currentColumn.columnID
							+ " : "
			);

			if (currentColumn.columnID == event.columnId) {
				if (newsAdapter != null && audioReady) {
						audioIndex = newsAdapter.getSelectedPosition();
				}
				HashMap<String, String> articleMap = null;
				if (articleList != null && articleList.size() > ++audioIndex) {
					articleMap = articleList.get(audioIndex);
					currentArticleMap = articleMap;
				}
				String audioUrlStr = MapValueReader.getValue(
						articleMap, "音频文件");
				LogUtil.info("audioUrlStr",
						audioUrlStr + " : "
								+ MapValueReader.getValue(articleMap, "title"));

				if (audioUrlStr != null && audioUrlStr.length() > 0) {
					// The URL must be longer than three characters and end in "mp3" in any case,
					// so ".../a.MP3" plays while ".../a.m4a" stops playback.
					if (audioUrlStr.length() > 3) {
						String ufix = audioUrlStr.substring(
								audioUrlStr.length() - 3,
								audioUrlStr.length());
						LogUtil.info("subfix", ufix);
						if (ufix != null && ufix.equalsIgnoreCase("mp3")) {

							if (articleMap != null && tvTitle != null) {
								tvTitle.setText(MapValueReader.getValue(
										articleMap, "title"));
							}
							ViewAnimUtil.show(layoutVoice);
							// The play message carries the URL and article map. Clearing
							// audioReady means the next completion continues from audioIndex
							// unless new detail arrives.
							AudioControlMessage message = new AudioControlMessage();
							message.play = true;
							message.audioUrl = audioUrlStr;
							message.articleMap = currentArticleMap;
							EventBus.getDefault().post(message);
							isPlaying = true;
							audioReady = false;
						} else {
							stopAudioPlayback();
						}
					} else {
						stopAudioPlayback();
					}
				} else {
					stopAudioPlayback();
				}
			}
		}
	}

	/**
	 * Takes the title from the detail and the selected article from the adapter, and shows the
	 * bar. If a player exists, it sets the progress maximum to the player's duration in
	 * milliseconds and starts polling.
	 */
	public void updatePlayerUi(AudioStateEvent event) {
		NewsDetailResponse detailed = event.detail;
		if (detailed != null) {
			tvTitle.setText(detailed.title);
		}
		if (newsAdapter != null) {
			currentArticleMap = newsAdapter.getSelectedMap();
		}
		layoutVoice.setVisibility(View.VISIBLE);
		ViewAnimUtil.show(layoutVoice);

		if (AudioService.instance != null && AudioService.mediaPlayer != null) {
			audioProgressBar.setMax(AudioService.mediaPlayer.getDuration());
			handler.post(progressRunnable);
		}
	}

	@OnTouch(R.id.voice_layout_item)
	public boolean onTouchEvent(View v) {
		// Consume touch events so they don't fall through to underlying views.
		return true;
	}

	@OnClick({ R.id.voice_layout_controller, R.id.icon_iv_voice,
			R.id.voice_tv_acticletitle })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_iv_voice:
			if (isPlaying) {
				// The icon's drawable must be an AnimationDrawable for this cast; the toggle stops
				// or starts it and posts pause or resume.
				voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
				voiceAnimation.stop();
				isPlaying = false;
				AudioControlMessage message = new AudioControlMessage();
				message.pause = true;
				EventBus.getDefault().post(message);
			} else {
				voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
				voiceAnimation.start();
				isPlaying = true;
				AudioControlMessage message = new AudioControlMessage();
				message.resume = true;
				EventBus.getDefault().post(message);
			}
			break;
		case R.id.voice_tv_acticletitle:
			openArticle(currentArticleMap);
			break;

		case R.id.voice_layout_controller:
			stopAudioPlayback();
			break;

		}
	}

	/**
	 * The bar is always hidden, but the close message and the isPlaying reset happen only while
	 * the service runs.
	 */
	private void stopAudioPlayback() {
		ViewAnimUtil.hide(layoutVoice);
		if (AudioService.isServiceRunning(context)) {
			AudioControlMessage message = new AudioControlMessage();
			message.close = true;
			EventBus.getDefault().post(message);
			isPlaying = false;
		}
	}

	/**
	 * Dispatches on articleType. "4" opens the question view when a start time is present and the
	 * video view otherwise; "0", "2" and "7" open news, "1" images, "3" special, "6" live and "8"
	 * video, and other values do nothing. The map and currentColumn must be non-null.
	 */
	public void openArticle(HashMap<String, String> map) {
		String articleType = MapValueReader.getValue(
				map, "articleType");
		int columnId = currentColumn.columnID;
		String voiceStart = map.get(startTimeKey);
		if (articleType.equalsIgnoreCase("4")) {
			if (voiceStart != null && !"null".equalsIgnoreCase(voiceStart)
					&& voiceStart.length() > 0) {
				ArticleJumper.openQuestionDetail(context, map);
			} else {
				ArticleJumper.openVideoDetail(context, map,
						articleType);
			}
		} else if (articleType.equalsIgnoreCase("0")
				|| articleType.equalsIgnoreCase("2")) {
			ArticleJumper.openNewsDetail(context, map, columnId);
		} else if (articleType.equalsIgnoreCase("1")) {
			ArticleJumper.openImageDetail(context, map, columnId);
		} else if (articleType.equalsIgnoreCase("3")) {
			ArticleJumper.openSpecial(context, map);
		} else if (articleType.equalsIgnoreCase("4")) {
			ArticleJumper.openVideoDetail(context, map, articleType);
		} else if (articleType.equalsIgnoreCase("6")) {
			ArticleJumper.openLiveDetail(context, map);
		} else if (articleType.equals("7")) {
			ArticleJumper.openNewsDetail(context, map, columnId);

		} else if (articleType.equals("8")) {
			ArticleJumper.openVideoDetail(context, map, articleType);
		}
	}

	private String startTimeKey = "提问开始时间";

	/**
	 * Any close message, including the one stopAudioPlayback posts, hides the bar; being sticky, a
	 * past close also hides it on registration.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void closeCurPageAudioController(AudioControlMessage event) {
		if (event != null && event.close) {
			ViewAnimUtil.hide(layoutVoice);
		}
	}

}
