/*
 * Binds the views and listeners of a NewsViewPagerFragment after its layout is inflated, and
 * releases them afterwards. bind looks up each view by id, casts it into the matching target
 * field, and forwards clicks on the voice icon, the title and the controller layout to the
 * target's onClick. Touches on the item layout go to onTouchEvent. unbind nulls the five view
 * fields but leaves the listeners on the views.
 */
package com.galvovex.shihuabao.home.ui.newsFragments;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shihuabao.R;

public class NewsViewPagerFragment$$ViewBinder<T extends NewsViewPagerFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws with the quoted description when the id is not in the layout, so
		// every id looked up here must exist.
		view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
		target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
		view = finder.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice'");
		target.layoutVoice = finder.castView(view, R.id.layout_voice, "field 'layoutVoice'");
		view = finder.findRequiredView(source, R.id.icon_iv_voice, "field 'voiceImage' and method 'onClick'");
		target.voiceImage = finder.castView(view, R.id.icon_iv_voice, "field 'voiceImage'");
		// The debouncing listener drops rapid repeat clicks before handing the view to the shared
		// onClick, which switches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.voice_tv_acticletitle, "field 'tvTitle' and method 'onClick'");
		target.tvTitle = finder.castView(view, R.id.voice_tv_acticletitle, "field 'tvTitle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.audioProgressBar, "field 'audioProgressBar'");
		target.audioProgressBar = finder.castView(view, R.id.audioProgressBar, "field 'audioProgressBar'");
		// The controller layout is only clicked, never stored, so unbind has nothing to clear for
		// it.
		view = finder.findRequiredView(source, R.id.voice_layout_controller, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.voice_layout_item, "method 'onTouchEvent'");
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View touchedView, MotionEvent event) {
				// The MotionEvent is dropped, and the target's boolean decides whether the touch
				// is consumed.
				return target.onTouchEvent(touchedView);
			}
		});
	}

	@Override public void unbind(T target) {
		target.vpNews = null;
		target.layoutVoice = null;
		target.voiceImage = null;
		target.tvTitle = null;
		target.audioProgressBar = null;
	}
}
