/*
 * Shows a two-pane picker for subscribing to the columns under one parent column, plus an in-page
 * keyword search. initData builds a ColumnPresenter, registers the activity as its three views and
 * asks it for the top-level columns, which return through showLeftColumns; a left-row click asks
 * for sub-columns, which return through showRightColumns. Add and cancel buttons in the right list
 * call the presenter, and its reply in onSubscribeResult updates the shared
 * readApp.subscribeColumn list that each right row reads to choose which button to show. A back
 * press leaves the search panel first and closes the screen only from the main view.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.discovery.ui.adapter.SearchColumnAdapter;
import com.galvovex.product.home.presenter.ColumnPresenter;
import com.galvovex.product.home.view.ColumnListView;
import com.galvovex.product.home.view.SearchResultView;
import com.galvovex.product.home.view.SubscribeView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.CollectStore;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class AddSubscribeColumnActivity extends NewsListBaseActivity implements SubscribeView, ColumnListView, SearchResultView {
    private String TAG = "AddSubscribeColumnActivity";

    @Bind(R.id.btn_left)
    FrameLayout back;

    @Bind(R.id.addsubscribe_search)
    LinearLayout searchLayout;

    @Bind(R.id.addsubscribe_data)
    LinearLayout showDataLayout;

    @Bind(R.id.search_show)
    FrameLayout searchShowData;

    @Bind(R.id.addsubscribe_progressbar)
    NfProgressBar showDataProgress;

    @Bind(R.id.addsubscribe_newslist1)
    ListView leftListView;

    @Bind(R.id.addsubscribe_newslist2)
    ListView rightListView;

    @Bind(R.id.addsubscribe_right_progressbar)
    NfProgressBar rightProgressBar;

    //----搜索栏目相关
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;      // 搜索输入框

    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView searchImageView;  //搜索按钮
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView searchClear;      // 清除搜索框内容

    @Bind(R.id.bt_searchcolumn_search)
    ImageView search;

    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews searchListView;

    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;

    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;

    private SearchColumnAdapter searchAdapter; //订阅搜索结果
    private String keyword;      // 搜索的关键词

    private RightColumnAdapter rightAdapter;
    private LeftColumnAdapter leftAdapter;
    private ColumnPresenter presenter;
    /**
     * Top-level columns on the left; left-row clicks index into this list, and showLeftColumns
     * assigns it and the left adapter from the same argument so positions line up.
     */
    private ArrayList<Column> columns = new ArrayList<>();

    private HashMap<Integer, ArrayList<Column>> categoryColumnsCache = new HashMap<>();

    /**
     * Index of the highlighted left row; starting at 0 means the first row is drawn as selected
     * before any click.
     */
    private int selectedLeftPosition = 0;
    private int pendingColumnId = -1;
    /**
     * These defaults stay in place when there is no account or member, and are passed unchanged to
     * subscribe and cancel requests and to the search adapter.
     */
    private String userId = "0";
    private String nickname = "";
    private String sessionKey = "";

    /**
     * Stays -1 unless the starting bundle carries theParentColumnId; it scopes the column load and
     * both kinds of search, and is forwarded to the screens opened from here.
     */
    private int parentColumnId = -1;

    /**
     * Dispatches by view id for the four clickable views the view binder wires to this method.
     */
    @OnClick({R.id.btn_left, R.id.bt_searchcolumn_search, R.id.bt_searchcolumn_searchbt,
            R.id.bt_searchcolumn_clearbt
    })
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {    //若搜索结果显示，点击返回键会回到订阅者
                    showDataLayout.setVisibility(View.VISIBLE);
                    searchShowData.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.bt_searchcolumn_search:
                // Opens the separate search screen, passing parentColumnId under the same key
                // initParams reads.
                Intent subscribeColumnSearchIntent = new Intent(context,SearchSubscribeColumnActivity.class);
                Bundle subscribeColumnSearchBundle = new Bundle();
                subscribeColumnSearchBundle.putInt("theParentColumnId", parentColumnId);
                subscribeColumnSearchIntent.putExtras(subscribeColumnSearchBundle);
                startActivity(subscribeColumnSearchIntent);
                break;
            case R.id.bt_searchcolumn_searchbt:   // 执行搜索
                keyword = etKeyWord.getText().toString();
                // Only an empty field is rejected: typing "a" gives length 1 and starts a search,
                // while an empty field only shows a toast.
                if (keyword != null && keyword.length() > 0) {
                    // Switches to the search panel with the loading mask shown before the request;
                    // showSearchResults hides the mask when the reply comes.
                    showDataLayout.setVisibility(View.GONE);
                    searchShowData.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    presenter.searchColumns(keyword, parentColumnId);
                } else {
                    ToastUtils.show(context, "请输入关键词");
                }
                break;
            case R.id.bt_searchcolumn_clearbt: //清空关键词输入框
                // Emptying the field fires the text watcher, which hides the clear button again.
                etKeyWord.setText(null);
                break;
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing makes every right row re-read readApp.subscribeColumn, so its add or cancel
        // button matches the list as it is now, even if it changed while this screen was paused.
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Without an account or member, userId stays "0" and nickname stays as initialised;
        // sessionKey is read either way.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                userId = member.getUid();
                nickname = member.getNickname();
            }
        }
        sessionKey = AppUtils.getSessionKey(context);

        // The presenter is given all three views before loadColumns, so its replies have a
        // callback to reach.
        presenter = new ColumnPresenter(context, readApp);
        presenter.setSubscribeView(this);
        presenter.setSearchResultView(this);
        presenter.setColumnListView(this);

        presenter.loadColumns(parentColumnId);

        // Highlights the tapped row, asks for its sub-columns (delivered to showRightColumns) and
        // stores the chosen id through CollectStore.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedLeftPosition = position;
                leftAdapter.notifyDataSetChanged();

                Column tempColumn = columns.get(position);
                if (tempColumn != null) {
                    int theCateID = tempColumn.getColumnId();
                    String theCateName = tempColumn.getColumnName();
                    Log.i(TAG, "onItemClick: columnId:" + theCateID + ",ColumnName:" + theCateName);
                    presenter.loadSubColumns(theCateID);

                    CollectStore.getInstance(readApp).saveColumnId(theCateID);
                }
            }
        });

        //--搜索栏目
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; when StringUtils.isBlank reports it blank
                // the clear button becomes INVISIBLE, keeping its space in the layout, otherwise
                // it is shown.
                if (StringUtils.isBlank(etKeyWord.getText().toString())) {
                    searchClear.setVisibility(View.INVISIBLE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so that key is consumed; other actions
                // return false and get default handling. The search body repeats the
                // bt_searchcolumn_searchbt case in OnClick, so keep the two in step.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //监听搜索按键事件
                    keyword = etKeyWord.getText().toString();
                    if (keyword != null && keyword.length() > 0) {
                        showDataLayout.setVisibility(View.GONE);
                        searchShowData.setVisibility(View.VISIBLE);
                        llSearchLoading.setVisibility(View.VISIBLE);
                        presenter.searchColumns(keyword, parentColumnId);
                    } else {
                        ToastUtils.show(context, "请输入关键词");
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.addsubscribecolumn_activity;
    }

    @Override
    protected void initParams(Bundle arguments) {
        if (arguments != null) {
            // With the key absent getInt falls back to -1; with a null bundle the field keeps its
            // initial -1.
            parentColumnId = arguments.getInt("theParentColumnId", -1);
        }
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    public void onInfoMessage(String info) {
    }

    @Override
    public void onWarnMessage(String warning) {
    }

    /**
     * Reads the presenter's result map for a subscribe (action "Add") or cancel (action "Cancle").
     * A null or empty map shows a failure toast; a map without "success" does nothing; "success"
     * equal to "true" updates readApp.subscribeColumn and redraws both the right and search
     * adapters so their buttons flip; any other value, such as "false" with "Add", shows that
     * action's retry toast.
     */
    @Override
    public void onSubscribeResult(String action, Column column, HashMap<String, String> result) {
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String success = result.get("success");
                if (!StringUtils.isBlank(success) && "true".equals(success)) {
                    //根据action展示相应提示信息
                    if ("Add".equals(action)) {
                        ToastUtils.show(context, "订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        // Adding to the shared list is what makes RightColumnAdapter.getView show
                        // cancel for this column on the next redraw.
                        readApp.subscribeColumn.add(column);
                        if (rightAdapter != null) {
                            rightAdapter.notifyDataSetChanged();
                        }
                    } else if ("Cancle".equals(action)) {
                        ToastUtils.show(context, "取消订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        // List.remove drops the first element equal to column by equals, and
                        // changes nothing if none matches.
                        readApp.subscribeColumn.remove(column);
                        if (rightAdapter != null) {
                            rightAdapter.notifyDataSetChanged();
                        }
                    }
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                    Log.i(TAG, "onPostExecute: readApp.subscribeColumn:" + readApp.subscribeColumn);
                } else {
                    if ("Add".equals(action)) {
                        ToastUtils.show(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(action)) {
                        ToastUtils.show(context, "取消订阅失败，请重试");
                    }
                }
            }
        } else {
            ToastUtils.show(context, "请求失败");
        }
    }

    @Override
    public void showMainLoading() {
        showDataLayout.setVisibility(View.GONE);
        showDataProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRightLoading() {
        // Only the right list is hidden, so the left list stays usable while sub-columns load;
        // showRightColumns always ends by undoing this.
        rightListView.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainLoading() {
        showDataLayout.setVisibility(View.VISIBLE);
        showDataProgress.setVisibility(View.GONE);
    }

    public void hideRightLoading() {
        rightListView.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLeftColumns(ArrayList<Column> cates) {
        // Called first so the main spinner goes away even when no columns come back.
        hideMainLoading();
        // On null or empty input only a toast appears; columns and leftAdapter keep whatever they
        // held before.
        if (cates != null && cates.size() > 0) {
            this.columns = cates;
            leftAdapter = new LeftColumnAdapter(cates);
            leftListView.setAdapter(leftAdapter);
        } else {
            ToastUtils.show(context, "没有数据");
        }
    }

    @Override
    public void showRightColumns(ArrayList<Column> cates) {
        // After the first call the same adapter is refilled; the first call creates it and
        // attaches it. A null cates is accepted because getCount then reports zero rows.
        if (rightAdapter != null) {
            rightAdapter.setColumns(cates);
            rightAdapter.notifyDataSetChanged();
        } else {
            rightAdapter = new RightColumnAdapter(cates);
            rightAdapter.notifyDataSetChanged();

            rightListView.setAdapter(rightAdapter);
        }
        // The toast covers both null and empty lists, and the right spinner is hidden in every
        // case.
        if (cates != null && cates.size() > 0) {
        } else {
            ToastUtils.show(context, "此栏目下没有数据");
        }
        hideRightLoading();
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    //--------搜索栏目相关
    @Override
    public void showSearchResults(ArrayList<Column> cates) {
        if (getCurrentFocus() != null) {   // 执行搜索时,隐藏软件盘
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The mask is hidden before the results are checked, so it never stays up after a reply,
        // even an empty one.
        llSearchLoading.setVisibility(View.GONE);
        if (cates != null && cates.size() > 0) {
            // The adapter is built once and refilled later; both branches hand over the presenter
            // and the same userId, nickname and sessionKey that the right list uses.
            if (searchAdapter == null) {
                searchAdapter = new SearchColumnAdapter(readApp, context, cates);
                searchAdapter.setPresenter(presenter);//执行搜索结果的订阅事件
                searchAdapter.setShowButtons(true);
                searchAdapter.setUserInfo(userId, nickname, sessionKey);
                searchListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.setColumns(cates);
                searchAdapter.setPresenter(presenter);//执行搜索结果的订阅事件
                searchAdapter.setShowButtons(true);
                searchAdapter.setUserInfo(userId, nickname, sessionKey);
                searchAdapter.notifyDataSetChanged();
            }

            llSearchNoResult.setVisibility(View.GONE);
        } else {
            // With no results the earlier adapter keeps its rows; only llSearchNoResult is made
            // visible.
            llSearchNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchCompleted() {

    }


    /**
     * Lists the sub-columns of the selected left row with add and cancel buttons; setColumns
     * stores the caller's list reference rather than a copy.
     */
    private class RightColumnAdapter extends BaseAdapter {

        private ArrayList<Column> columns = new ArrayList<>();

        public RightColumnAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        public void setColumns(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view never asks getItem or getView for
            // a position in it.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.addsubscribe_right, null);

            LinearLayout column = (LinearLayout) view.findViewById(R.id.addsubscribe_right_column);
            NewUIRoundImageView columnImage = (NewUIRoundImageView) view.findViewById(R.id.addsubscribe_right_column_image);
            TextView columnName = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);
            TextView columnCount = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);
            ImageView addButton = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
            ImageView cancelButton = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);

            // position and tempColumn are final so the three click listeners below can capture
            // them.
            final Column tempColumn = columns.get(position);
            if (tempColumn != null) {
                String theColumnName = tempColumn.getColumnName();
                tempColumn.getRssCount();

                // Shows cancel when readApp.subscribeColumn contains the column by equals, and add
                // otherwise; redraws from onSubscribeResult and onResume re-run this test.
                if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 && readApp.subscribeColumn.contains
                        (tempColumn)) {
                    addButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }

                String icon = tempColumn.getColumnImage();

                columnName.setText(theColumnName);
                columnCount.setText(tempColumn.getDescription());

                // Falls back to the phone icon when the column image is blank.
                if (StringUtils.isBlank(icon)) {
                    icon = tempColumn.getPhoneIcon();
                }
                // When isNoImageMode is set, the remote icon loads only if isLoadImage is also
                // set, else the default drawable is shown; when it is not set the icon always
                // loads. Glide shows the default drawable while loading and keeps both source and
                // transformed images in its disk cache.
                if (readApp.settings.isNoImageMode) {
                    if (readApp.settings.isLoadImage) {
                        Glide.with(context)
                                .load(icon)
                                .dontAnimate()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.default_image)
                                .into(columnImage);
                    } else {
                        columnImage.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(context)
                            .load(icon)
                            .dontAnimate()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_image)
                            .into(columnImage);
                }
            }

            // The id goes as a string under thisAttID and the parent id under theParentColumnID, a
            // different capitalisation from the key initParams reads.
            column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("thisAttID", "" + tempColumn.getColumnId());
                    bundle.putSerializable("column", tempColumn);
                    bundle.putInt("theParentColumnID", parentColumnId);
                    bundle.putString("columnName", tempColumn.getColumnName());
                    bundle.putBoolean("isFromSubscribe", true);
                    intent.putExtras(bundle);
                    intent.setClass(context, NewsDiscoveryDetailActivity.class);
                    startActivity(intent);
                }
            });

            // columnChanged is set before the request, so it is true even if the request later
            // fails; the outcome is reported through onSubscribeResult.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readApp.columnChanged = true;
                    int columnId = tempColumn.getColumnId();
                    String columnName = tempColumn.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    presenter.subscribeColumn(tempColumn, userId, nickname, sessionKey);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readApp.columnChanged = true;

                    int columnId = tempColumn.getColumnId();
                    String columnName = tempColumn.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    // Unlike subscribing, the cancel request sends no nickname.
                    presenter.cancelSubscribe(tempColumn, userId, sessionKey);
                }
            });
            return view;
        }
    }

    /**
     * Lists the top-level columns; the item click listener in initData updates
     * selectedLeftPosition and calls notifyDataSetChanged so the rows restyle.
     */
    private class LeftColumnAdapter extends BaseAdapter {

        private ArrayList<Column> columns = new ArrayList<>();

        public LeftColumnAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.addsubscribe_left, null);
            TextView textView = (TextView) view.findViewById(R.id.addsubscribe_left_text);
            View bottomLine = view.findViewById(R.id.addsubscribe_left_bottom);
            Column tempColumn = columns.get(position);
            if (tempColumn != null) {
                String cateName = tempColumn.getColumnName();
                textView.setText(cateName);
            }
            // Every row is restyled on each getView, so only the row at selectedLeftPosition gets
            // the card background, theme text colour and visible bottom line; the rest get a
            // transparent background, text_color_999 text and a hidden line.
            if (selectedLeftPosition == position) {
                view.setBackgroundColor(AddSubscribeColumnActivity.this.getResources().getColor(R.color.cardBgColor));
                textView.setTextColor(AddSubscribeColumnActivity.this.getResources().getColor(R.color.theme_color));
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                view.setBackgroundColor(AddSubscribeColumnActivity.this.getResources().getColor(R.color.transparent));
                textView.setTextColor(AddSubscribeColumnActivity.this.getResources().getColor(R.color.text_color_999));
                bottomLine.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
