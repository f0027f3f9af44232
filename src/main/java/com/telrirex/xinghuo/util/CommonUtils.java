/*
 * Static helpers that share no state: app version name, screen width, resize URLs for images,
 * compact number and duration text, a check for the QQ client and hiding the soft keyboard.
 */
package com.telrirex.xinghuo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.Locale;

public class CommonUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package yields an empty string rather than null.
            return "";
        }
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Asks the image host for a copy scaled to width x height; URLs that already carry a query are left alone. */
    public static String getImageUrl(String url, int width, int height) {
        // Null or empty URLs also come back unchanged; for example, width 200 and height 100
        // append w_200,h_100 to a URL without a query.
        if (TextUtils.isEmpty(url) || url.contains("?")) return url;
        return url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }

    /** 9999 stays as it is, 12345 becomes "1.2万". */
    public static String formatNumber(int number) {
        if (number < 10000) return String.valueOf(number);
        // At most one decimal, with no trailing zero: 12345 gives 1.2345 and prints as 1.2, while
        // 20000 gives 2.0 and prints as 2.
        return new DecimalFormat("#.#").format(number / 10000.0) + "万";
    }

    /** Seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String secToTime(long seconds) {
        // For example, 3725 gives h=1, m=2, s=5 and prints "1:02:05", while 125 prints "02:05";
        // hours are not zero-padded.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static boolean isQQClientAvailable(Context context) {
        try {
            // The check only asks whether the package is installed; a missing package throws and
            // is turned into false below.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is done.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
