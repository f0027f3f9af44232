/*
 * Turns a past Date into relative Chinese text by picking the largest unit the elapsed
 * milliseconds exceed and dividing by it.
 */
package com.telrirex.xinghuo.util;

import java.util.Date;

public class TimeUtil {
    private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    /**
     * A month counts as 31 days, so a year here is 12 × 31 = 372 days.
     */
    private final static long month = 31 * day;// 月
    private final static long year = 12 * month;// 年

    /**
     * 返回文字描述的日期
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) return null;

        String timeStr = null;

        long diff = new Date().getTime() - date.getTime();
        long r;
        // Comparisons are strict: exactly 60000 ms elapsed gives 刚刚, and 90 minutes gives 1个小时前
        // since 5400000 / 3600000 truncates to 1; a future date gives a negative diff and also
        // falls through to 刚刚.
        if (diff > year) {
            r = (diff / year);
            timeStr = r + "年前";
        } else if (diff > month) {
            r = (diff / month);
            timeStr = r + "个月前";
        } else if (diff > day) {
            r = (diff / day);
            timeStr = r + "天前";
        } else if (diff > hour) {
            r = (diff / hour);
            timeStr = r + "个小时前";
        } else if (diff > minute) {
            r = (diff / minute);
            timeStr = r + "分钟前";
        } else {
            timeStr = "刚刚";
        }

        return timeStr;
    }


}
