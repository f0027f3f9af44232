// Stand-in for the ad SDK's requested ad size.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1, AUTO_HEIGHT = -2;
    final int mWidth, mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
