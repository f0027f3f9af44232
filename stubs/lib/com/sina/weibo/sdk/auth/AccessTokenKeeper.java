// Stand-in for the Weibo SDK's token store: keeps the token in SharedPreferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Only writing a token is offered here, while the Weibo SDK's keeper also offers readAccessToken
 * and clear.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
