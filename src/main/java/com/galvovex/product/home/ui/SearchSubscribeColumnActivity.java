/*
 * Lets the user search columns by keyword and subscribe to or unsubscribe from results. Both the
 * search button and the keyboard's search action read the keyword, show the loading mask and call
 * presenter.searchColumns with parentColumnId. The presenter reports back through the
 * ColumnListView and SearchResultView callbacks on this activity. showSearchResults creates the
 * result adapter on the first non-empty result and reuses it afterwards. onSubscribeResult updates
 * the app-wide readApp.subscribeColumn set and refreshes that adapter.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.home.presenter.ColumnPresenter;
import com.galvovex.product.home.view.ColumnListView;
import com.galvovex.product.home.view.SearchResultView;
import com.galvovex.product.home.ui.adapter.SearchResultAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSubscribeColumnActivity extends BaseActivity implements
        ColumnListView, SearchResultView {

	@Bind(R.id.et_searchcolumn_keyword)
	TypefaceEditText etKeyWord;
	@Bind(R.id.bt_searchcolumn_searchbt)
	ImageView ImgSearchBtn;
	@Bind(R.id.ll_searchcolumn_no_result)
	LinearLayout llSearchNoResult;
	@Bind(R.id.lv_searchcolumn_searchresult)
	ListViewOfNews lvSearchResult;

	private SearchResultAdapter resultAdapter;

	@Bind(R.id.ll_searchcolumn_loading_mask)
	LinearLayout llSearchLoading;

	@Bind(R.id.bt_searchcolumn_clearbt)
	ImageView imgClearBtn;

	private String tag = "SearchSubscribeColumnActivity";

	private String keyword;
	private int parentColumnId;// 搜索的栏目id，未传入时为-1

	private ColumnPresenter presenter;
	/**
	 * Defaults used when no account or member is available; initData replaces them, and they are
	 * passed to the result adapter.
	 */
	private String userId = "0";
	private String nickname = "";
	private String deviceId = "";

	@OnClick({ R.id.bt_searchcolumn_searchbt, R.id.bt_searchcolumn_clearbt })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.bt_searchcolumn_searchbt:
			// Only an empty keyword is rejected; a keyword of spaces alone still starts a search.
			keyword = etKeyWord.getText().toString();
			if (keyword != null && keyword.length() > 0) {
				// The mask shown here is hidden again in showSearchResults.
				llSearchLoading.setVisibility(View.VISIBLE);
				presenter.searchColumns(keyword, parentColumnId);
			} else {
				ToastUtils.show(context, "请输入关键词");
			}
			break;
		case R.id.bt_searchcolumn_clearbt:
			etKeyWord.setText(null);
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_column;
	}

	@Override
	protected boolean shouldShowTitle() {
		return true;
	}

	@Override
	protected String getHomeTitle() {
		return "搜索";
	}

	@Override
	protected void initParams(Bundle arguments) {
		// With a null bundle the field keeps Java's default of 0, not -1.
		if (arguments != null) {
			parentColumnId = arguments.getInt("theParentColumnId", -1);
		}
	}

	@Override
	protected boolean shouldHideNavigationBar() {
		return false;
	}

	@Override
	protected void initWidgets() {
		// The presenter is created here and given this activity in both view roles, so its
		// callbacks come back to the methods below.
		presenter = new ColumnPresenter(context, readApp);
		presenter.setColumnListView((ColumnListView) this);
		presenter.setSearchResultView((SearchResultView) this);
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView etView, int actionId,
					KeyEvent keyEvent) {
				// Only the IME search action is handled and consumed by returning true; other
				// actions return false so the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = etKeyWord.getText().toString();
					if (keyword != null && keyword.length() > 0) {
						llSearchLoading.setVisibility(View.VISIBLE);
						presenter.searchColumns(keyword, parentColumnId);
					} else {
						ToastUtils.show(context, "请输入关键词");
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		// Without an account or member, userId stays "0" and nickname stays empty.
		Account account = getAccountInfo();
		if (account != null) {
			Account.MemberEntity member = account.getMember();
			if (member != null) {
				userId = member.getUid();
				nickname = member.getNickname();
			}
		}
		deviceId = AppUtils.getDeviceId(context);
	}

	@Override
	public void onSubscribeResult(String type, Column column,
			HashMap<String, String> res) {
		// A null or empty map shows a request-failed toast. A map without a "success" key shows
		// nothing, and success counts only when the value is exactly "true".
		if (res != null && res.size() > 0) {
			if (res.containsKey("success")) {
				String subscribeResult = res.get("success");
				if (!StringUtils.isBlank(subscribeResult)
						&& "true".equals(subscribeResult)) {
					// "Add" adds the column to the shared subscription set and "Cancle" removes
					// it; the adapter is notified so its rows reflect the new state. Any other
					// type changes nothing but is still logged.
					if ("Add".equals(type)) {
						ToastUtils.show(context, "订阅成功");
						Log.i(tag, "onPostExecute: tempColumn:" + column);
						readApp.subscribeColumn.add(column);
						resultAdapter.notifyDataSetChanged();
					} else if ("Cancle".equals(type)) {
						ToastUtils.show(context, "取消订阅成功");
						Log.i(tag, "onPostExecute: tempColumn:" + column);
						readApp.subscribeColumn.remove(column);
						resultAdapter.notifyDataSetChanged();
					}
					Log.i(tag, "onPostExecute: readApp.subscribeColumn:"
							+ readApp.subscribeColumn);
				} else {
					if ("Add".equals(type)) {
						ToastUtils.show(context, "订阅失败，请重试");
					} else if ("Cancle".equals(type)) {
						ToastUtils.show(context, "取消订阅失败，请重试");
					}
				}
			}
		} else {
			ToastUtils.show(context, "请求失败");
		}
	}

	@Override
	public void showToast(String message) {
		ToastUtils.show(context, message);
	}

	@Override
	public void onSearchStart() {

	}

	@Override
	public void onSearchFinish() {

	}

	@Override
	public void showSearchResults(ArrayList<Column> resultColumns) {

		// The soft keyboard is hidden only when some view has focus, since its window token is
		// needed.
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The loading mask is hidden whatever the result, including an empty one.
		llSearchLoading.setVisibility(View.GONE);

		if (resultColumns != null && resultColumns.size() > 0) {
			// The first non-empty result creates and attaches the adapter. Later ones swap the
			// columns into the same adapter, and presenter and user info are set again each time.
			if (resultAdapter == null) {
				resultAdapter = new SearchResultAdapter(readApp, context,
						resultColumns);
				resultAdapter.setPresenter(presenter);
				resultAdapter.setUserInfo(userId, nickname, deviceId);
				lvSearchResult.setAdapter(resultAdapter);
			} else {
				resultAdapter.setColumns(resultColumns);
				resultAdapter.setPresenter(presenter);
				resultAdapter.setUserInfo(userId, nickname, deviceId);
				resultAdapter.notifyDataSetChanged();
			}
			llSearchNoResult.setVisibility(View.GONE);
		} else {
			// An empty or null result shows the no-result panel and leaves the adapter unchanged.
			llSearchNoResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSearchCleared() {

	}

	@Override
	public void onSearchError(String errorinfo) {

	}


	@Override
	public void leftMoveEvent() {
	}

	/**
	 * A right swipe closes the search screen.
	 */
	@Override
	public void rightMoveEvent() {
		finish();
	}
}
