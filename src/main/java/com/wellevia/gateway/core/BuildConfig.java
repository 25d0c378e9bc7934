package com.wellevia.gateway.core;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.wellevia.gateway.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final String VERSION_NAME = "2.14.0";
}
