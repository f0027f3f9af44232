/*
 * Reads the device id through TelephonyManager when READ_PHONE_STATE is granted, returning an
 * empty string when it is not or when any exception is thrown.
 */
package com.telrirex.xinghuo.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {
    public static final String getIMEI(Context context) {
        try {
            //实例化TelephonyManager对象
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //获取IMEI号
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED
                    ? telephonyManager.getDeviceId() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a missing telephony service making the
        // getDeviceId call throw NullPointerException.
        return "";
    }
}
