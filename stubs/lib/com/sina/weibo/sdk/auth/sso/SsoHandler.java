// Stand-in for the Weibo SDK's sign-in handler: there is no Weibo app on this device, so authorize
// answers the listener's onFailure with a message, and no sign-in screen result ever comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(
                new WbConnectErrorMessage("Weibo is not installed")));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
