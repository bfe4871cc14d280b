package com.veldetro.project.gxapp.model.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The day of a timestamp in milliseconds, "yyyy-MM-dd", so the strings sort by date.
     */
    public static String getYYMMDDX(long time) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as 刚刚, N分钟前, N小时前, N天前, or the day for older times. Text that
     * does not parse is returned as it is.
     */
    public static String friendlyTimeFormat(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Future times give a negative count and show as 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Rounded down: 150 minutes shows 2小时前, and 29 days 23 hours shows 29天前.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // 30 days and older fall back to the plain date.
        return getYYMMDDX(date.getTime());
    }

    /**
     * The time days days ago, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getPastDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_YEAR carries across year ends; a negative days gives a future date.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getNowTime() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }
}
