package com.galvovex.shihuabao.common.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders set while the app runs, one per article.
 */
public class ReminderManager {

    private static ReminderManager instance;
    private final List<ReminderBean> reminders = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    /** Adds the reminder, replacing one of the same article. */
    public synchronized void add(ReminderBean bean) {
        remove(bean);
        reminders.add(bean);
    }

    /** Removes the reminder of the bean's article. */
    public synchronized void remove(ReminderBean bean) {
        for (int i = reminders.size() - 1; i >= 0; i--) {
            if (reminders.get(i).getFileId() == bean.getFileId()) {
                reminders.remove(i);
            }
        }
    }
}
