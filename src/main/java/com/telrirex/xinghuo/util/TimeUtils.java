/*
 * Formats second-based timestamps as date strings and as relative update labels. The getFormated
 * helpers multiply seconds by 1000 for SimpleDateFormat, whereas transferLongToDate expects
 * milliseconds. Each call builds its own formatter, using the default locale and time zone.
 */
package com.telrirex.xinghuo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private static final int seconds_of_1minute = 60;

    private static final int seconds_of_30days = 30 * 24 * 60 * 60;

    private static final int seconds_of_1day = 24 * 60 * 60;

    private static final int seconds_of_1hour = 60 * 60;

    /**
     * A year here is 360 days, i.e. 31104000 seconds, which getTimeRange uses as the cutoff for
     * showing the year.
     */
    private static final int seconds_of_1year = 360 * 24 * 60 * 60;

    private static final String patten_minute = "yyyy-MM-dd HH:mm";

    private static final String patten_date = "yyyy.MM.dd";

    private static final String patten_short_date = "yy.MM.dd";

    private static final String patten_dash_date = "yyyy-MM-dd";

    /**
     * @return 当前时间（秒）
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return 按指定格式格式化的时间（毫秒）
     */
    public static String transferLongToDate(String patten, Long time) {
        // The time is in milliseconds, not seconds; a null Long throws NullPointerException when
        // unboxed for the Date constructor.
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String getFormatedTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_minute);
        // The product is computed in long, so large second values do not overflow before
        // formatting.
        return sdf.format(time * 1000);
    }

    public static String getFormatedDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_date);
        return sdf.format(time * 1000);
    }

    public static String getShortFormatedDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_short_date);
        return sdf.format(time * 1000);
    }

    public static String getDashFormatedDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_dash_date);
        return sdf.format(time * 1000);
    }

    /**
     * @param time 时间（秒）
     * @return 一天内显示“X分钟/小时前更新”，一年内显示月.日，否则显示年.月.日
     */
    public static String getTimeRange(long time) {
        // 当前时间
        long currentTime = new Date(System.currentTimeMillis()).getTime() / 1000;
        // Seconds elapsed, cast to int; labels truncate, e.g. 5400 seconds gives 1小时前更新 and
        // anything under 60 seconds gives 0分钟前更新.
        int diff = (int) (currentTime - time);
        String timeRange = "";
        if (diff < seconds_of_1hour) {
            timeRange = diff / seconds_of_1minute + "分钟前更新";
        } else if (diff < seconds_of_1day) {
            timeRange = diff / seconds_of_1hour + "小时前更新";
        } else if (diff < seconds_of_1year) {
            // From one day up to 360 days only month and day are shown, in MM.dd form.
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            timeRange = format.format(time * 1000);
        } else if (diff >= seconds_of_1year) {
            SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd");
            timeRange = format.format(time * 1000);
        }
        return timeRange;
    }

}
