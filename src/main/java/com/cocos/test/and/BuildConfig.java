package com.cocos.test.and;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huyenthoailangla.gg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ace";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.1";
}
