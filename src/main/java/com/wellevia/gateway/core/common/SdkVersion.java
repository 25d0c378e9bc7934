/*
 * Holds the SDK version as a compile-time constant, which Java inlines into code that reads it.
 */
package com.wellevia.gateway.core.common;

/**
 * SDK 版本号常量类
 */
public class SdkVersion {

    public static final String SDK_VERSION = "2.14.0";
}
