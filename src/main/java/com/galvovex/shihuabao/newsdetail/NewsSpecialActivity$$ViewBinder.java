/*
 * Binds the special-topic screen's list, spinner and two header buttons onto the activity's
 * fields, and routes both buttons to its onClick. bind looks up each id in source through the
 * finder, casts the view and stores it; unbind clears the same four fields.
 */
package com.galvovex.shihuabao.newsdetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

public class NewsSpecialActivity$$ViewBinder<T extends NewsSpecialActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with the quoted description if the id is absent from the layout,
		// so a renamed id breaks at bind time rather than on first use.
		target.lvSpecial = (ListViewOfNews) finder.castView((View) finder.findRequiredView(source,
						R.id.lv_special, "field 'lvSpecial'"), R.id.lv_special,
				"field 'lvSpecial'");
		target.contentInitProgressbar = (AVLoadingIndicatorView) finder
				.castView((View) finder.findRequiredView(source,
						R.id.avloadingprogressbar,
						"field 'contentInitProgressbar'"),
						R.id.avloadingprogressbar, "field 'contentInitProgressbar'");
		View view;
		view = (View) finder.findRequiredView(source, R.id.img_special_back,
				"field 'imgSpecialBack' and method 'onClick'");
		target.imgSpecialBack = (ImageView) finder.castView(view, R.id.img_special_back,
				"field 'imgSpecialBack'");
		// Both buttons share target.onClick, which switches on the view id; the debouncing
		// listener drops a repeat tap that arrives before the previous one is handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.img_special_share,
				"field 'imgSpecialShare' and method 'onClick'");
		target.imgSpecialShare = (ImageView) finder.castView(view, R.id.img_special_share,
				"field 'imgSpecialShare'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		
	}

	@Override
	public void unbind(T target) {
		target.lvSpecial = null;
		target.contentInitProgressbar = null;
		target.imgSpecialBack = null;
		target.imgSpecialShare = null;
	}
}
