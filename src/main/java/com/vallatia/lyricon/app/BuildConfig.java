package com.vallatia.lyricon.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "standard";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.example.lyricon.app";
  public static final String VERSION_NAME = "2.6.0";
  public static final int VERSION_CODE = 2907;
  public static final boolean ENABLE_CHINESE_CONVERSION = false;
  public static final long BUILD_TIME = 1795796324845L;
}
