package com.huawei.it.iadmin.caruse;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
  public final static String APPLICATION_ID = "com.huawei.it.iadmin.caruse";
  public final static String BUILD_TYPE = "debug";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 107;
  public final static String VERSION_NAME = "1.1.7";
}
