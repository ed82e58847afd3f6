/*
 * Drives pull-to-refresh with a four-value state machine that setState turns into header text,
 * spinner visibility and header top padding, where -headerHeight hides the header and 0 shows it
 * in full. onTouchEvent moves between the first three states and calls onRefresh on release; the
 * caller ends a refresh with onRefreshComplete. The list registers itself as its own scroll
 * listener and forwards every scroll event to the caller's listener, firing onGetBottom when
 * scrolling stops on the last row unless a refresh is running.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.product.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The news list: a ListView with a pull-to-refresh header (its first header view) and a
 * load-more call when the list comes to rest at its last row. Pulling works only once an
 * OnRefreshListener is set; the header shows when the list was last refreshed, kept per column
 * (see setDateByColumnId). The "loading more" footer is the caller's own footer view.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetBottomListener {
        void onGetBottom();
    }

    /**
     * Header states; only setState writes state.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** The header moves by half the finger's way. */
    private static final float RATIO = 2f;
    /**
     * SharedPreferences file that holds each list's last refresh time in milliseconds, one long
     * per timeKey.
     */
    private static final String TIME_PREFS = "list_refresh_time";

    private LinearLayout header;
    private TextView stateText;
    private TextView timeText;
    private ProgressBar progress;
    /**
     * 56dp in pixels: both the height of the header's text column and the pull distance, after
     * RATIO, that arms a refresh.
     */
    private int headerHeight;
    private int state = DONE;
    /**
     * Finger y where a pull began; -1 means no pull is being tracked.
     */
    private float startY = -1;
    /**
     * Lists that never call setDateByColumnId share the "list" key and so show one common
     * last-refresh time.
     */
    private String timeKey = "list";

    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    /**
     * Kept apart because setOnScrollListener is overridden; the list itself stays the registered
     * listener.
     */
    private OnScrollListener userScrollListener;

    public ListViewOfNews(Context context) {
        super(context);
        init(context);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewOfNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        int color = context.getResources().getColor(R.color.refresh_header_text);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        // Square spinner of half the header height, 28dp in the 56dp header.
        int size = headerHeight / 2;
        header.addView(progress, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        stateText = new TextView(context);
        stateText.setTextColor(color);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeText = new TextView(context);
        timeText.setTextColor(color);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        texts.addView(stateText);
        texts.addView(timeText);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, headerHeight);
        // A gap of a quarter header height, 14dp, between spinner and texts.
        textParams.leftMargin = headerHeight / 4;
        header.addView(texts, textParams);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Added in the constructor, so it comes before any header the caller adds; isSelectable
        // false keeps it from being clicked or selected.
        addHeaderView(header, null, false);
        // DONE applies the -headerHeight padding, so the header starts hidden and shows the stored
        // time.
        setState(DONE);
        // The superclass setter is used because this class's setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        this.bottomListener = listener;
    }

    /** The caller's scroll listener is called after the list's own handling. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.userScrollListener = listener;
    }

    /** Keeps the last-refresh time of this column's list (the header shows it). */
    public void setDateByColumnId(int columnId) {
        // Switches timeKey and shows that column's stored time at once; the next completed refresh
        // writes under it.
        timeKey = "column_" + columnId;
        showLastTime();
    }

    /** Shows the refreshing header without asking the listener: a load already runs. */
    public void startRefresh() {
        setState(REFRESHING);
        // Scrolls to the top so the expanded header is visible.
        setSelection(0);
    }

    /** Ends a refresh: hides the header and records now as this list's last refresh. */
    public void onRefreshComplete() {
        // Only a refresh that was running records a time; in any other state this just resets the
        // header.
        if (state == REFRESHING) {
            getContext().getSharedPreferences(TIME_PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(timeKey, System.currentTimeMillis()).apply();
        }
        setState(DONE);
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    private void showLastTime() {
        SharedPreferences prefs = getContext().getSharedPreferences(TIME_PREFS, Context.MODE_PRIVATE);
        // 0 means no stored time and leaves the line empty; otherwise the month-day and 24-hour
        // time are shown.
        long time = prefs.getLong(timeKey, 0);
        timeText.setText(time == 0 ? "" : "最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case PULL_TO_REFRESH:
                stateText.setText("下拉刷新");
                progress.setVisibility(INVISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                stateText.setText("松开刷新");
                progress.setVisibility(INVISIBLE);
                break;
            case REFRESHING:
                stateText.setText("正在刷新...");
                progress.setVisibility(VISIBLE);
                // Padding 0 shows the full header while refreshing.
                header.setPadding(0, 0, 0, 0);
                break;
            default:
                stateText.setText("下拉刷新");
                progress.setVisibility(INVISIBLE);
                // A negative top padding equal to headerHeight pushes the header fully out of
                // view.
                header.setPadding(0, -headerHeight, 0, 0);
                showLastTime();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the touch starts with position 0, the header's row,
                // on screen.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // With no refresh listener, or while refreshing, moves go straight to ListView
                // scrolling.
                if (refreshListener == null || state == REFRESHING) break;
                // A gesture that began further down starts tracking once the list has scrolled
                // back to its top.
                if (startY < 0 && getFirstVisiblePosition() == 0) startY = ev.getY();
                if (startY < 0) break;
                // Example: a 150 px drag gives dy 75; with headerHeight 147 px (56dp at density
                // 2.625) the padding becomes 75 - 147 = -72, and the state stays PULL_TO_REFRESH
                // until the finger has moved 294 px.
                float dy = (ev.getY() - startY) / RATIO;
                if (dy > 0 && getFirstVisiblePosition() == 0) {
                    header.setPadding(0, (int) dy - headerHeight, 0, 0);
                    setState(dy >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                    // Consuming the move keeps the ListView from scrolling while the header is
                    // being pulled.
                    return true;
                } else if (state != DONE) {
                    // Dragging back up past the starting point cancels the pull and hides the
                    // header.
                    setState(DONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // RELEASE_TO_REFRESH is only entered in ACTION_MOVE after the null check on
                // refreshListener.
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    refreshListener.onRefresh();
                } else if (state == PULL_TO_REFRESH) {
                    setState(DONE);
                }
                break;
        }
        // Every event except the moves consumed above still reaches ListView for clicks, scrolling
        // and flings.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops, no refresh is running, at least one row exists beyond
        // headers and footers, and the last item (the footer, if any) is on screen.
        if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && state != REFRESHING
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            bottomListener.onGetBottom();
        }
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null)
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
