package com.huawei.bocar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.common.bocar.plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "plugin";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "1.7.5";
}
