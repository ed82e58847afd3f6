package com.galvovex.shihuabao.common.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Live-start alarms: each reminder is an AlarmManager alarm that fires AlarmReceiver, which posts
 * a notification with the broadcast's title. The reminders are also kept in the "live_reminders"
 * preferences (by article id) so that they survive a restart of the app.
 */
public class ReminderManager2 {

    private static final String PREFS = "live_reminders";
    private static final String ACTION = "com.galvovex.shihuabao.LIVE_REMINDER";
    private static final String CHANNEL = "live_reminder";

    private static Intent alarmIntent(Context context, int fileId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION + "." + fileId);
        return intent;
    }

    private static PendingIntent pending(Context context, int fileId, int flags) {
        return PendingIntent.getBroadcast(context, fileId, alarmIntent(context, fileId),
                flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** @return true when a reminder of the article is stored */
    public static boolean hasReminder(Context context, int fileId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(String.valueOf(fileId));
    }

    /** @return true when the alarm of the article is pending */
    public static boolean isAlarmSet(Context context, int fileId) {
        return pending(context, fileId, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /** Sets the alarm of the bean's article to fire at triggerAtMillis, and stores the reminder. */
    public static void setAlarm(Context context, ReminderBean bean, long triggerAtMillis) {
        Intent intent = alarmIntent(context, bean.getFileId());
        intent.putExtra("title", bean.getTitle());
        PendingIntent pi = PendingIntent.getBroadcast(context, bean.getFileId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(String.valueOf(bean.getFileId()), bean.getAlarm()).commit();
    }

    /** Cancels the alarm of the bean's article and forgets the reminder. */
    public static void cancelAlarm(Context context, ReminderBean bean) {
        PendingIntent pi = pending(context, bean.getFileId(), PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            pi.cancel();
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(String.valueOf(bean.getFileId())).commit();
    }

    /** Posts the reminder notification when an alarm fires, and forgets the fired reminder. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.startsWith(ACTION + ".")) return;
            int fileId = Integer.parseInt(action.substring(ACTION.length() + 1));
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().remove(String.valueOf(fileId)).commit();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "直播提醒",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            String title = intent.getStringExtra("title");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(title == null ? "" : title)
                    .setContentText("直播即将开始")
                    .setAutoCancel(true);
            nm.notify(fileId, builder.build());
        }
    }
}
