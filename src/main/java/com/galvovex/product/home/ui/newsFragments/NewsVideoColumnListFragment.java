/*
 * Video variant of the column list. It builds a VideoListAdapter2 and ties the shared
 * VideoPlayerManager to the fragment lifecycle: resume in onResume, pause in onPause, release in
 * onDestroy or mergeInsertModules.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.widget.BaseAdapter;

import com.galvovex.product.home.ui.adapter.VideoListAdapter2;
import com.galvovex.product.util.LogHelper;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频列表
 * 用的适配器 -- VideoListAdapter2
 */
public class NewsVideoColumnListFragment extends NewsColumnListFragment {
	@Override
	protected void initViewsAndEvents() {
		super.initViewsAndEvents();
		newsListFragment.setDividerHeight(0);
	}

	@Override
	BaseAdapter createAdapter() {
		LogHelper.log(TAG, TAG + "-currentColumn-" + column.toString());
		 VideoListAdapter2 videoListAdapter = new VideoListAdapter2(activity,
				 newsList, column,newsListFragment);
		 // The same adapter also receives the list's scroll events.
		 newsListFragment.setOnScrollListener((VideoListAdapter2)videoListAdapter);
		 return videoListAdapter;
	}

	 @Override
	 public void onDestroy() {
	 super.onDestroy();
		 EventBus.getDefault().unregister(this);
		 VideoPlayerManager.release();
	 }
	 @Override
	 public void onResume() {
		try{
			// Reattaches the adapter's current playerHolder surface before resuming; any
			// exception, such as no adapter yet, is printed and resume still runs.
			VideoPlayerManager.getInstance().setSurface( ((VideoListAdapter2)adapter).playerHolder.surface);
		}catch (Exception e){
			e.printStackTrace();
		}
	 VideoPlayerManager.resume();
	 super.onResume();
	 }
	 @Override
	 public void onPause() {
		 VideoPlayerManager.pause();
	 super.onPause();
	 }

	public void mergeInsertModules() {

		((VideoListAdapter2)adapter).reset();
		VideoPlayerManager.pause();
		VideoPlayerManager.release();
	}
}
