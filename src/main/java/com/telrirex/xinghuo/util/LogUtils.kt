/*
 * Thin wrappers that pass tag and message straight to android.util.Log at debug, info and warn
 * levels.
 */
package com.telrirex.xinghuo.util

import android.util.Log

object LogUtils {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
