/*
 * Dialog subclass whose constructors pass a context, and optionally a theme resource, on to
 * Dialog.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
