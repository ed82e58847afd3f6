package com.galvovex.product.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing and display of the server's times ("yyyy-MM-dd HH:mm:ss"); shihuabao.util.DateUtil is
 * the same class under the program's name.
 */
public class DateUtils {

    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** @return the date, or null when the text is null or does not match the pattern */
    public static Date parseDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** @return now as "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentTime() {
        return formatDate(System.currentTimeMillis(), FULL_PATTERN);
    }

    /** @return a server time shown to the minute ("yyyy-MM-dd HH:mm"); text that does not parse as it is */
    public static String formatTime(String time) {
        Date date = parseDate(time, "yyyy-MM-dd HH:mm");
        if (date == null) return time;
        return formatDate(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * @return how long ago a publish time was: 刚刚, N分钟前, N小时前, then the month and day in the
     * same year, else the full date. Text that does not parse comes back as it is.
     */
    public static String formatPublishTime(String time) {
        Date date = parseDate(time, "yyyy-MM-dd HH:mm");
        if (date == null) return time;
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < DAY) {
            if (diff < MINUTE) return "刚刚";
            if (diff < HOUR) return diff / MINUTE + "分钟前";
            return diff / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return formatDate(date.getTime(), "MM-dd");
        }
        return formatDate(date.getTime(), "yyyy-MM-dd");
    }

    /** @return the time from then to now as 刚刚, N分钟前, N小时前 or N天前 */
    public static String getTimeDifference(long now, long then) {
        long diff = now - then;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        return diff / DAY + "天前";
    }

    /**
     * @param format a pattern taking days, hours and minutes (three %d), or null for the short
     *               form: "N天N小时", "N小时N分钟" or "N分钟" by the largest unit
     * @return the span between two dates
     */
    public static String getTimeSpan(String format, Date from, Date to) {
        long diff = Math.abs(to.getTime() - from.getTime());
        long days = diff / DAY;
        long hours = diff % DAY / HOUR;
        long minutes = diff % HOUR / MINUTE;
        if (format != null) return String.format(format, days, hours, minutes);
        if (days > 0) return days + "天" + hours + "小时";
        if (hours > 0) return hours + "小时" + minutes + "分钟";
        return minutes + "分钟";
    }
}
