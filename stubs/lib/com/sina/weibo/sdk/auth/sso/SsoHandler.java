// Stand-in for the Weibo SDK's sign-in handler: there is no Weibo app on this device, so authorize opens the
// Weibo sign-in page for result (an implicit intent, ACTION_AUTHORIZE); its answer comes back through the app's
// onActivityResult to authorizeCallBack, which hands the token (extras uid, access_token, refresh_token,
// expires_in) to the listener, or cancel / onFailure (extra "error").
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity mActivity;
    private WbAuthListener mListener;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        mListener = listener;
        mActivity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mListener.cancel();
        } else if (data.hasExtra("error")) {
            mListener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error")));
        } else {
            mListener.onSuccess(Oauth2AccessToken.parseAccessToken(data.getExtras()));
        }
    }
}
