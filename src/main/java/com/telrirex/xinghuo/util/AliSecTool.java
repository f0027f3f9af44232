/*
 * Initializes the security SDK once per process with the application instance; a static flag
 * checked before and again inside a class-level lock keeps concurrent callers from running
 * SecurityInit.Initialize twice.
 */
package com.telrirex.xinghuo.util;

import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.telrirex.xinghuo.app.MyApp;

public class AliSecTool {

    private static final String TAG = "AliSecTool";

    private static boolean sInited;

    public static void init() {
        if (!sInited) {
            synchronized (AliSecTool.class) {
                if (!sInited) {
                    try {
                        LogUtils.INSTANCE.info(TAG, "init: start");
                        int initFlag = SecurityInit.Initialize(MyApp.INSTANCE);
                        // Set only after Initialize returns, so a JAQException leaves the flag
                        // false and a later init call tries again.
                        sInited = true;
                        LogUtils.INSTANCE.info(TAG, "init: initFlag = " + initFlag);
                    } catch (JAQException e) {
                        LogUtils.INSTANCE.warn(TAG, "init: failed: " + Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
