package com.lanrevo.android.currencytable;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanrevo.android.currencytable";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "withads";
  public static final int VERSION_CODE = 214;
  public static final String VERSION_NAME = "7.5.2";
  public static final boolean adfree = false;
}
