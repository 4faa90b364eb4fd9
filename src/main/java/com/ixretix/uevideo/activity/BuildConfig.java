package com.ixretix.uevideo.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixretix.uevideo.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_54812";
  public static final int VERSION_CODE = 213;
  public static final String VERSION_NAME = "9.9";
}
