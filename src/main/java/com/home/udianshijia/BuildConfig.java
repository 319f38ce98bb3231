package com.home.udianshijia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.overseas_thailand.udianshijia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "udianshijia";
  public static final int VERSION_CODE = 13012;
  public static final String VERSION_NAME = "1.3.0.1.2";
  public static final String HTTP_API = "https://api.video-portal.example/";
}
