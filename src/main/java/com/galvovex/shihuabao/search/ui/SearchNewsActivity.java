/*
 * Runs keyword searches against the server and shows the results in a paged list. search starts a
 * fresh search by clearing results and bumping searchId. request builds the searchNews address for
 * one page and appends the parsed article maps to results, which ResultAdapter reads. The
 * load-more callback asks for the next page at offset results.size() while hasMore holds and no
 * request is running. Answers that belong to an earlier search are dropped by comparing the
 * searchId each request captured.
 */
package com.galvovex.shihuabao.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.common.ArticleJumper;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.presenter.ColumnNewsPresenter;
import com.galvovex.shihuabao.util.DateUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.ListViewOfNews;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the server's articles (searchNews) by keyword, in the column given as "columnId" ("0":
 * all), and lists them page by page; a result opens in its article screen. Opened with
 * "keyWordsStr" it searches that at once.
 */
public class SearchNewsActivity extends NewsListBaseActivity implements NewsListBaseActivity.LoadCallback {
    /**
     * Rows asked for per page. A page this full is taken as a sign that more may follow.
     */
    public static final int PAGE_SIZE = 20;
    private EditText etKeyword;
    private TextView tvNoResult;
    private View progress;
    /**
     * Sent as cid in every request and parsed as an int when a result opens, so it must be numeric
     * text.
     */
    private String columnId = "0";
    private String keyword;
    private final ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
    private final ResultAdapter adapter = new ResultAdapter();
    /** counts searches, so that the answer of a replaced search is dropped */
    private int searchId = 0;
    /**
     * Set while a page request is out, so load-more does not send a second request for the same
     * offset.
     */
    private boolean requesting;
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_news;
    }

    @Override
    protected void initParams(Bundle params) {
        columnId = params.getString("columnId", "0");
        keyword = params.getString("keyWordsStr");
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return getString(R.string.search_news_title);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        tvNoResult = (TextView) findViewById(R.id.tv_search_no_result);
        progress = findViewById(R.id.pb_search);
        ListViewOfNews list = (ListViewOfNews) findViewById(R.id.lv_search_result);
        setupListView(list, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Any list item that is not a result map is ignored.
                if (item instanceof HashMap) {
                    ArticleJumper.open(SearchNewsActivity.this, (HashMap<String, String>) item,
                            Integer.parseInt(columnId));
                }
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped before the keyword is checked and sent.
                search(etKeyword.getText().toString().trim());
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions are left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etKeyword.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // A keyword passed in the extras fills the box and starts the first search without a tap.
        if (!StringUtil.isEmpty(keyword)) {
            etKeyword.setText(keyword);
            search(keyword);
        }
    }

    /** Starts a new search: the list is cleared and the first page requested. */
    public void search(String words) {
        if (StringUtil.isEmpty(words)) {
            ToastUtil.show(this, getString(R.string.search_news_empty_keyword));
            return;
        }
        keyword = words;
        // Bumping searchId makes any answer still coming for the previous keyword stale.
        searchId++;
        results.clear();
        adapter.notifyDataSetChanged();
        // The footer and the no-result text stay hidden until the first page answers.
        showFooter(false);
        tvNoResult.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        request(0);
    }

    private void request(int start) {
        // Captured per request. For example, after searching "a" (id 1) and then "b" (id 2), the
        // late answer for "a" still carries 1 and is ignored.
        final int id = searchId;
        requesting = true;
        String url;
        try {
            // The keyword is URL-encoded, and start is the number of results already shown.
            url = getString(R.string.app_global_address) + "searchNews?sid=" + getString(R.string.post_sid)
                    + "&cid=" + columnId + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
                    + "&start=" + start + "&count=" + PAGE_SIZE;
        } catch (java.io.UnsupportedEncodingException e) {
            // In practice this is never reached, because every Java platform must support UTF-8.
            throw new IllegalStateException(e);
        }
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (id != searchId) {
                    return;
                }
                ArrayList<HashMap<String, String>> page;
                try {
                    // A page that does not parse is handled like a failed request.
                    page = ColumnNewsPresenter.parseArticles(result);
                } catch (RuntimeException e) {
                    onFail(e.toString());
                    return;
                }
                requesting = false;
                // Example with 20 rows per page: 20 back means another page is tried, while 7 back
                // ends paging. When the total is a multiple of 20, paging stops only once a
                // shorter page comes back.
                hasMore = page.size() >= PAGE_SIZE;
                progress.setVisibility(View.GONE);
                results.addAll(page);
                adapter.notifyDataSetChanged();
                // The no-result text shows only when the whole search, not just this page, found
                // nothing.
                tvNoResult.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                showFooter(hasMore);
            }

            @Override
            public void onFail(String error) {
                if (id != searchId) {
                    return;
                }
                requesting = false;
                // A failed page stops paging for this search, so continuing needs a new search.
                hasMore = false;
                progress.setVisibility(View.GONE);
                showFooter(false);
                ToastUtil.show(SearchNewsActivity.this, getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (hasMore && !requesting) {
            // Paging is by offset: after two full pages, start is 40.
            request(results.size());
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is off, which is why onRefresh does nothing.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        // This swipe direction closes the screen.
        finish();
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Results have no id of their own here, so the row position stands in.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.news_search_item, parent, false);
            }
            HashMap<String, String> item = results.get(position);
            ((TextView) convertView.findViewById(R.id.tv_search_item_title)).setText(item.get("title"));
            // An empty or missing publishTime leaves the time blank instead of being formatted.
            String time = item.get("publishTime");
            ((TextView) convertView.findViewById(R.id.tv_search_item_time))
                    .setText(StringUtil.isEmpty(time) ? "" : DateUtil.formatPublishTime(time));
            return convertView;
        }
    }
}
