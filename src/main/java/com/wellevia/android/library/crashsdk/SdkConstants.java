/*
 * Fixed build values for the crash SDK: debug flag off, package name, release build type, version
 * code and version name.
 */
package com.wellevia.android.library.crashsdk;

public final class SdkConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.wellevia.android.library.crashsdk";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "2.10.0.1";


}
