/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager obtained from the
 * view's context; each method does nothing when that service is missing.
 */
package com.telrirex.xinghuo.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 区域控制软件盘的弹出和隐藏的方法
 */
public class KeyboardUtils {

    /**
     * 输入法自动弹出
     *
     * @param editText
     */
    public static void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first because the input method shows only for the view that holds input
            // focus.
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 输入法隐藏
     *
     * @param editText
     */
    public static void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view in the same window works; a view not yet
            // attached has no token to hide against.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
        }
    }

    public static void toggleSoftInput(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles the keyboard for whichever window has focus; the view only supplies the
            // context.
            imm.toggleSoftInput(0, 0);
        }
    }
}
