package com.elderex.sharmatransports;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elderex.sharmatransports";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sharmaProd";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.1";
}
