/*
 * Compile-time build constants; code reading these static final values inlines them when compiled.
 */
package com.wellevia.global.core;

public final class SdkBuildConfig {

	public static final String APPLICATION_ID = "com.wellevia.global.core";

	public static final String BUILD_TYPE = "release";

	public static final String VERSION_NAME = "4.200.0";

	public static final boolean DEBUG = false;

}
