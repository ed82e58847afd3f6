/*
 * Shows one e-paper edition's page layouts, one clickable page image per pager item, and opens an
 * article's detail screen when an area on a page is tapped. On resume, loadLayout fetches the
 * paper list if needed and then the layouts, and showLayout builds an array of MapAreaView objects
 * that LayoutPagerAdapter serves to either a vertical or a horizontal pager. Page images load
 * lazily: page 0 in showLayout, the others in PageChangeListener as they are selected. Taps on a
 * page reach the fragment as Handler messages with what 2000, which onAreaClick turns into a
 * detail launch.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.digital.EpaperBaseFragment;
import com.galvovex.shihuabao.digital.data.EpaperDataManager;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.utils.ClickGuard;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.shihuabao.digital.epaper.ui.view.MapAreaView;
import com.galvovex.shihuabao.digital.epaper.ui.view.NewsViewPager;
import com.galvovex.shihuabao.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.galvovex.shihuabao.widget.VerticalViewPager;

import java.util.Calendar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 电子版版面
 */
public class PaperLayoutFragment extends EpaperBaseFragment {
	/**
	 * Looked up again in setLoading if it is still null, so loading state can be set before or
	 * after the view is built.
	 */
	private MaterialProgressBar progressBar;

	/**
	 * Holds one view per layout, in server order; it is replaced only after the delayed build in
	 * showLayout finishes, and the adapter reads it directly.
	 */
	private MapAreaView[] mapAreaViews;
	private LayoutPagerAdapter pagerAdapter;

	private ViewPager viewPager;
	private TypefaceTextView dateView;
	/**
	 * Either empty, meaning the first paper's default page, or "paperId:pageNum", as parsed in
	 * loadLayout.
	 */
	public String currentDate = "";
	private EPaperLayoutResponse layoutResponse;
	private Activity activity;
	/**
	 * Set just before a detail activity starts, so the next onResume skips the reload and the
	 * current page stays as it was.
	 */
	private boolean returningFromDetail = false;
	private int currentPage = 0;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
	 * is an unused blank.
	 */
	String[] weekNames = { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public int fromWhere = 0; // 为1时使用竖向翻页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_epaperlayout, container, false);
		LogUtil.debug("isFromWhere", "" + fromWhere);
		// Vertical mode needs the parent fragment to implement
		// VerticalViewPager.OverScrollListener; otherwise the cast throws ClassCastException.
		if (fromWhere == 1) {
			viewPager = (VerticalViewPager) rootView.findViewById(R.id.viewPager_epaperlayout);
			((VerticalViewPager) viewPager).setTouchCallBackListener((VerticalViewPager.OverScrollListener) getParentFragment());
			viewPager.setVisibility(View.VISIBLE);
		} else {
			String bottomLoad = ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad);
			// The resource flag also forces vertical paging, and fromWhere is set to 1 so later
			// checks pick the vertical pager.
			if ("1".equals(bottomLoad)) {
				viewPager = (VerticalViewPager) rootView.findViewById(R.id.viewPager_epaperlayout);
				((VerticalViewPager) viewPager).setTouchCallBackListener((VerticalViewPager.OverScrollListener) getParentFragment());
				fromWhere = 1;
			} else {
				// The horizontal pager is a different view in the same layout.
				viewPager = (NewsViewPager) rootView.findViewById(R.id.viewPager_epaperlayout2);
			}
			viewPager.setVisibility(View.VISIBLE);
		}

		progressBar = (MaterialProgressBar) rootView.findViewById(R.id.pro_newslist);
		dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);
		boolean isShowLayTime = "1".equals(activity.getResources().getString(R.string.isShowEpaperLayoutData));
		if (isShowLayTime) {
			dateView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
		}

		viewPager.setOnPageChangeListener(new PageChangeListener());
		if (fromWhere == 1) {
			((VerticalViewPager) viewPager).setCurFragment(this);
		}
		// Asks ancestors not to intercept touches on this fragment, and returns false so the event
		// still reaches child views.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		return rootView;
	}

	public void setLoading(boolean toLoad) {
		// Does nothing when neither the progress bar nor the root view exists yet, such as before
		// onCreateView.
		if (null == progressBar && null != rootView) {
			progressBar = (MaterialProgressBar) rootView.findViewById(R.id.pro_newslist);
		}
		if (null != progressBar) {
			progressBar.setVisibility(toLoad ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showErrorLayout() {
		super.showErrorLayout();
		// 给一个重新加载事件
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickGuard.isFastClick()) {
					loadLayout(currentDate);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the flag on every resume, so only the first resume after a detail screen skips
		// the reload.
		if (!returningFromDetail) {
			loadLayout(currentDate);
		}
		returningFromDetail = false;
	}

	/**
	 * Needs the paper list in EpaperDataManager; if it is empty it calls loadPaperList, whose
	 * success calls back here.
	 */
	public void loadLayout(String date) {
		currentDate = date;
		hideErrorLayout();
		EPaperResponse epaper = EpaperDataManager.getInstance().getPaperResponse();
		if (epaper != null && epaper.papers != null && epaper.papers.size() > 0) {
			String paperId = epaper.papers.get(0).id + "";
			String pageNum = "";
			// For example, "12:3" asks for paper "12", page "3"; a value without a colon keeps the
			// first paper's id and an empty page number.
			if (!TextUtils.isEmpty(date)) {
				String[] parStrings = date.split(":");
				if (parStrings != null && parStrings.length >= 2) {
					paperId = parStrings[0];
					pageNum = parStrings[1];
				}
			}
			EpaperDataManager.getInstance().loadLayouts(paperId, pageNum, new RequestCallback<EPaperLayoutResponse>() {

				@Override
				public void onStart() {
					setLoading(true);
				}

				@Override
				public void onSuccess(EPaperLayoutResponse response) {
					setLoading(false);
					layoutResponse = response;
					if (layoutResponse != null) {
						// Shows the date text followed by its weekday; a date that getWeekName
						// cannot parse leaves only the date and spaces.
						dateView.setText(layoutResponse.date + "   " + getWeekName(layoutResponse.date));
					}
					showLayout(response);
				}

				@Override
				public void onFail(EPaperLayoutResponse response) {
					setLoading(false);
					showErrorLayout();
				}
			});
		} else {
			setLoading(false);
			loadPaperList();
		}
	}

	public void loadPaperList() {
		EpaperDataManager.getInstance().loadPapers(new RequestCallback<EPaperResponse>() {
			@Override
			public void onStart() {
				setLoading(true);
			}

			@Override
			public void onSuccess(EPaperResponse response) {
				loadLayout(currentDate);
			}

			@Override
			public void onFail(EPaperResponse response) {
				setLoading(false);
				showErrorLayout();
			}
		});
	}

	/**
	 * 展示电子版版面
	 */
	public void showLayout(final EPaperLayoutResponse response) {
		super.hideErrorLayout();
		if (response != null && response.layouts != null && response.layouts.size() > 0) {
			// The new array is built here, and the posted runnable fills it 300 ms later before
			// it replaces the current one.
			final MapAreaView[] newViews = new MapAreaView[response.layouts.size()];
			viewPager.postDelayed(new Runnable() {
				public void run() {
					for (int i = 0; i < response.layouts.size(); i++) {
						MapAreaView mapAreaView = new MapAreaView(ReaderApplication.getInstace());
						mapAreaView.pager = viewPager;
						EPaperLayoutResponse.EpaperLayout epaperLayout = response.layouts.get(i);
						ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
						mapAreaView.setLayoutParams(layoutParams);
						newViews[i] = mapAreaView;
						mapAreaView.bindPager(viewPager);
						// Width and height are strings parsed as floats; the ratio, such as 1000 /
						// 1500 = 0.667, is handed to the view.
						float width = Float.parseFloat(epaperLayout.width);
						float height = Float.parseFloat(epaperLayout.height);
						mapAreaView.ratio = (width / height);
						mapAreaView.setLayoutData(epaperLayout);
						// The view reports area taps through messageHandler, which calls
						// onAreaClick.
						mapAreaView.setHandler(messageHandler);
					}
					mapAreaViews = newViews;

					// Only the first page's image is loaded here; the others wait for
					// onPageSelected. The suffix is appended to the URL unchanged.
					String imgUrl = response.layouts.get(0).picUrl;
					if (StringUtil.isEmpty(imgUrl)) {
						mapAreaViews[0].setBackgroundResource(R.drawable.list_image_default);
					} else {
						if (mapAreaViews[0] != null) {
							try {
								Glide.with(getActivity()).load(imgUrl + "@!md").crossFade(300).placeholder(R.drawable.background_digital_item).diskCacheStrategy(DiskCacheStrategy.ALL).into(mapAreaViews[0]);
							} catch (Exception e) {
							}
						}
					}
					pagerAdapter = new LayoutPagerAdapter();
					viewPager.setAdapter(pagerAdapter);
					// A new adapter resets the pager, so currentPage is read again to match it.
					currentPage = viewPager.getCurrentItem();
					String bottomLoad = ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad);
					// The pager also gets the view for its first page, using the same vertical or
					// horizontal choice made in onCreateView.
					if (fromWhere == 1 || "1".equals(bottomLoad)) {
						((VerticalViewPager) viewPager).setImageView(mapAreaViews[0]);
					} else {
						((NewsViewPager) viewPager).setImageView(mapAreaViews[0]);
					}
				}
			}, 300);

		}
		// Runs right away, before the delayed build, so it refreshes whatever adapter is installed
		// at that time.
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Message code 2000 carries the tapped article id as a String in obj; other codes are ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				onAreaClick((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * 根据穿过来的view ID，启动新闻详情
	 */
	public void onAreaClick(String id) {
		// Clears the highlighted areas on the visible page before anything else.
		if (mapAreaViews != null && mapAreaViews.length > currentPage) {
			mapAreaViews[currentPage].selectedAreas.clear();
			mapAreaViews[currentPage].invalidate();
		}
		StringBuilder allId = new StringBuilder();
		if (layoutResponse != null && layoutResponse.layouts != null) {
			if (layoutResponse.layouts.size() > currentPage) {
				EPaperLayoutResponse.EpaperLayout eLayout = layoutResponse.layouts.get(currentPage);
				// Uses the first layout whose name matches the current page's name, ignoring case,
				// and whose article list is not empty; the outer break stops after that one
				// layout.
				for (EPaperLayoutResponse.EpaperLayout ell : layoutResponse.layouts) {
					if (ell.name.equalsIgnoreCase(eLayout.name) && ell.list != null && ell.list.size() > 0) {
						for (EPaperPerResponse pl : ell.list) {
							allId.append(pl.id + ";");
							// The tapped id is compared as text with each article id; the first
							// match starts the detail screen and stops the article loop.
							if (pl != null && id.equalsIgnoreCase(pl.id + "")) {
								returningFromDetail = true;
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("news_id", pl.id);
								bundle.putInt("column_id", 999999999);
								bundle.putString("news_title", pl.title);
								bundle.putString("column_url", pl.curl);
								bundle.putString("article_version", pl.version);
								bundle.putString("news_abstract", "");
								intent.putExtras(bundle);
								// FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started
								// from the fragment's activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setClass(activity, EpaperNewsDetailService.EpapaerNewsDetailActivity.class);
								activity.startActivity(intent);
								LogUtil.debug("norLayout", "break2");
								break;
							}
						}
						LogUtil.debug("norLayout", "break1");
						break;
					}
				}
			}
		}

	}

	/**
	 * 日期转星期
	 */
	public String getWeekName(String date) {
		// Returns an empty string for null or badly formed input, or a date that is not three
		// dash-separated numbers.
		String weekStr = "";
		try {
			String[] dates = date.split("-");
			if (dates != null && dates.length == 3) {
				int year = Integer.parseInt(dates[0]);
				int month = Integer.parseInt(dates[1]);
				int day = Integer.parseInt(dates[2]);
				Calendar calendar = Calendar.getInstance();
				// Calendar months start at 0, so month 3 in the text becomes index 2.
				calendar.set(year, month - 1, day);
				int index = calendar.get(Calendar.DAY_OF_WEEK);
				weekStr = weekNames[index];
			}
		} catch (Exception e) {
		}
		return weekStr;
	}

	class LayoutPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Is created only after mapAreaViews has been assigned, so the count always matches
			// the current view array.
			return mapAreaViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Only detaches the view; the array keeps it so instantiateItem can add it again
				// later.
				container.removeView(mapAreaViews[position]);
			} catch (Exception e) {
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			try {
				String bottomLoad = ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad);
				if (fromWhere == 1 || "1".equals(bottomLoad)) {
					((VerticalViewPager) container).addView(mapAreaViews[position]);
				} else {
					((NewsViewPager) container).addView(mapAreaViews[position]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return mapAreaViews[position];
		}

	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Keeps parent views from taking over the gesture while a page is being dragged.
			viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int position) {
			// Kept so onAreaClick and showLayout know which page is visible.
			currentPage = position;
			LogUtil.debug("onPageSelected : ", position + "");
			EPaperLayoutResponse.EpaperLayout response = null;
			if (layoutResponse != null && layoutResponse.layouts != null && layoutResponse.layouts.size() > 0) {
				// Uses the same position in both arrays, because views were built from layouts in
				// order.
				response = layoutResponse.layouts.get(position);
			}
			if (response != null) {
				// Loads this page's image on selection, using the same URL suffix and Glide
				// settings as the first page.
				String imgUrl = response.picUrl;
				if (StringUtil.isEmpty(imgUrl)) {
					mapAreaViews[position].setBackgroundResource(R.drawable.list_image_default);
				} else {
					if (mapAreaViews[position] != null) {
						try {
							Glide.with(getActivity()).load(imgUrl + "@!md").crossFade(300).placeholder(R.drawable.background_digital_item).diskCacheStrategy(DiskCacheStrategy.ALL).into(mapAreaViews[position]);
						} catch (Exception e) {
						}
					}
				}
				SystemClock.sleep(5);
				String bottomLoad = ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad);
				// Tells whichever pager type is in use which view is now its active page.
				if (fromWhere == 1 || "1".equals(bottomLoad)) {
					if (mapAreaViews[position] != null) {
						((VerticalViewPager) viewPager).setImageView(mapAreaViews[position]);
					}
				} else {
					if (mapAreaViews[position] != null) {
						((NewsViewPager) viewPager).setImageView(mapAreaViews[position]);
					}
				}
				viewPager.setCurrentItem(position);
				LogUtil.debug("imageUrl : ", position + " : " + imgUrl);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
