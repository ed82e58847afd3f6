/*
 * Keeps the open activities in one lazily created shared stack: screens add and remove themselves,
 * and finishAll empties it newest first, finishing each one not already finishing.
 */
package com.galvovex.shihuabao.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens, so that the app can close them all at once.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Popping rather than iterating clears the stack as it goes, so a later removeActivity for
        // a finished screen just finds nothing.
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
