/*
 * Decides VIP status by comparing an expiry time in seconds against the current clock in
 * milliseconds.
 */
package com.telrirex.xinghuo.util;

import android.util.Log;

public class VipUtils {
    public final static String TAG = "VipUtils";

    public static boolean isVip(int validEndTimeSecond) {
        // Multiplying by 1000L widens to long first; an int product would overflow for any value
        // above about 2147483 seconds.
        long endTime = validEndTimeSecond * 1000L;
        long curT = System.currentTimeMillis();
        Log.i(TAG, "curT: " + curT + "\nvipT: " + endTime + "\nbakT: " + validEndTimeSecond);

        return curT < endTime;
    }
}
