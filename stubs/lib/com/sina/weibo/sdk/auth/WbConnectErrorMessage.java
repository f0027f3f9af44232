// Stand-in for the Weibo SDK's sign-in error message.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String mErrorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
