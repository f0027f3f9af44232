/*
 * Shows short toasts through MyApp.INSTANCE, from either a string or a string resource; a null or
 * empty string shows nothing.
 */
package com.telrirex.xinghuo.util

import android.support.annotation.StringRes
import android.widget.Toast
import com.telrirex.xinghuo.app.MyApp

object ToastUtils {
    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(MyApp.INSTANCE, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(@StringRes resId: Int) {
        Toast.makeText(MyApp.INSTANCE, resId, Toast.LENGTH_SHORT).show()
    }
}
