// Stand-in for the ad SDK's ad pattern constants (the app compares getAdPatternType() with 2 for video).
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
