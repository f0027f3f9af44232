// Stand-in for the ad SDK's interstitial ad: this build has no ad service, so loadAD answers onNoAD on the
// main thread and there is never an ad to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private AbstractInterstitialADListener mListener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        AbstractInterstitialADListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
        }
    }

    public void show() {
    }

    public void showAsPopupWindow() {
    }

    public void closePopupWindow() {
    }

    public void destroy() {
        mListener = null;
    }
}
