package com.telrirex.xinghuo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrirex.xinghuo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ch_360";
  public static final int VERSION_CODE = 201201114;
  public static final String VERSION_NAME = "1.0.0";
  public static final String CHANNEL = "360";
}
