/*
 * Holds the column the user is in and writes usage records to the log, each tagged with that
 * column; it also closes every open screen through ActivityStackManager. Each record method goes
 * through record, which only logs one pipe-separated line and sends nothing.
 */
package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.base.ActivityStackManager;
import com.galvovex.shihuabao.util.LogUtil;

/**
 * App-wide actions: closing every screen at exit, and the usage records (page shows, returns,
 * clicks, collects) tagged with the column the user is in.
 */
public class AppManager {

    private static final String TAG = "AppManager";
    private static AppManager instance;
    /**
     * The field is volatile, so a column set on one thread is seen by records made on another.
     */
    private volatile String currentColumn;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void finishAllActivity() {
        ActivityStackManager.getInstance().finishAll();
    }

    public void onAppExit() {
        // The exit record is written before the screens close.
        record("exit", currentColumn, null);
        finishAllActivity();
    }

    public void setCurrentColumn(String column) {
        currentColumn = column;
    }

    public String getCurrentColumn() {
        return currentColumn;
    }

    public void commitShowAnalysis(String activityName, String intoTypeName) {
        record("show", activityName, intoTypeName);
    }

    public void commitBackAnalysis(String activityName, String backTypeName) {
        record("back", activityName, backTypeName);
    }

    public void recordClick(String columnName, String articleId) {
        record("click", columnName, articleId);
    }

    public void recordCollect(String columnName, String articleId) {
        record("collect", columnName, articleId);
    }

    public void recordColumn(String columnName, String articleId) {
        record("column", columnName, articleId);
    }

    private void record(String kind, String where, String what) {
        // For example, recordClick("News", "12") while in "Home" logs "click|News|12|Home", and a
        // null part prints as "null".
        LogUtil.i(TAG, kind + "|" + where + "|" + what + "|" + currentColumn);
    }
}
