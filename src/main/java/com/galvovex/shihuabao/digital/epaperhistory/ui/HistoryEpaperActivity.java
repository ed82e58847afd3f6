/*
 * Resolves a paper id, then loads that paper's issue dates through EpaperDataManager and lists
 * them as labels, marking the current issue. The id comes from currentEpaper when it holds a
 * colon, else from the manager's kept paper list, else from a fresh loadPapers. paperId and dates
 * are shared by the loader callbacks and the item click, which builds the result from both.
 * Tapping the error text runs initData again.
 */
package com.galvovex.shihuabao.digital.epaperhistory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.data.EpaperDataManager;
import com.galvovex.shihuabao.digital.epaperhistory.bean.EPaperResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The past issues of an e-paper, newest first. The extra "currentEpaper" ("paperId:yyyyMMdd", or
 * null for the first paper's latest issue) names the paper and the issue shown now, which is
 * marked. Choosing an issue finishes with result 2001 and "selectData" = "paperId:yyyyMMdd".
 */
public class HistoryEpaperActivity extends BaseActivity {
    /**
     * The result code the caller checks before reading "selectData".
     */
    public static final int RESULT_SELECTED = 2001;

    private String currentEpaper;
    private String paperId;
    private final List<String> dates = new ArrayList<String>();
    private ListView listView;
    private View progressView;
    private TextView errorView;

    @Override
    protected void initParams(Bundle params) {
        currentEpaper = params.getString("currentEpaper");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epaper_history;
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
        return getString(R.string.epaper_history_title);
    }

    @Override
    protected void initWidgets() {
        listView = (ListView) findViewById(R.id.epaper_history_list);
        progressView = findViewById(R.id.epaper_history_progress);
        errorView = (TextView) findViewById(R.id.epaper_history_error);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes dates directly, because labels were built one per date in
                // the same order; e.g. paperId "5" gives "5:" followed by that date.
                data.putExtra("selectData", paperId + ":" + dates.get(position));
                setResult(RESULT_SELECTED, data);
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Hides the error text left over from an earlier failed attempt before retrying.
        errorView.setVisibility(View.GONE);
        // The part before the colon is the paper id; this path needs no paper list.
        if (currentEpaper != null && currentEpaper.contains(":")) {
            paperId = currentEpaper.split(":")[0];
            loadDates();
            return;
        }
        // Using the list the manager already holds skips a network request.
        EPaperResponse papers = EpaperDataManager.getInstance().getPaperResponse();
        if (papers != null) {
            paperId = "" + papers.papers.get(0).id;
            loadDates();
            return;
        }
        EpaperDataManager.getInstance().loadPapers(new RequestCallback<EPaperResponse>() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(EPaperResponse response) {
                // The first paper is the default when no current issue is given.
                paperId = "" + response.papers.get(0).id;
                loadDates();
            }

            @Override
            public void onFail(EPaperResponse response) {
                showError();
            }
        });
    }

    private void loadDates() {
        EpaperDataManager.getInstance().loadDates(paperId, new RequestCallback<List<String>>() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<String> result) {
                // The list is replaced, not appended, so a retry does not duplicate dates.
                progressView.setVisibility(View.GONE);
                dates.clear();
                dates.addAll(result);
                List<String> labels = new ArrayList<String>();
                // The current issue is the date after the colon in currentEpaper, else the first
                // listed date; an empty list gives "", which marks nothing.
                String current = currentEpaper != null && currentEpaper.contains(":")
                        ? currentEpaper.split(":")[1] : (dates.isEmpty() ? "" : dates.get(0));
                for (String date : dates) {
                    // An 8-character yyyyMMdd date is split into year, month and day for the
                    // formatted label; a date of any other length is shown as it is.
                    String label = date.length() == 8 ? getString(R.string.epaper_history_date,
                            date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)) : date;
                    // Each date equal to the current one gets the current-issue marker appended.
                    labels.add(date.equals(current) ? label + getString(R.string.epaper_history_current) : label);
                }
                listView.setAdapter(new ArrayAdapter<String>(HistoryEpaperActivity.this,
                        R.layout.epaper_history_item, R.id.epaper_history_date, labels));
            }

            @Override
            public void onFail(List<String> result) {
                showError();
            }
        });
    }

    /**
     * Shared by both loaders' failures: hides the progress view and shows the tappable error text.
     */
    private void showError() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        // Finishing here sets no result, so the caller gets no selection.
        finish();
    }
}
