package com.privotix.android.inventario;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privotix.android.inventario";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1090;
  public static final String VERSION_NAME = "1.0.90";
}
