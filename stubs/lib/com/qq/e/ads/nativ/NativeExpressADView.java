// Stand-in for the ad SDK's express ad view (never produced here: the stand-in service has no ads).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final AdData mAdData;
    private NativeExpressMediaListener mMediaListener;

    NativeExpressADView(Context context, AdData adData) {
        super(context);
        mAdData = adData;
    }

    public AdData getBoundData() {
        return mAdData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mMediaListener = listener;
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
