/*
 * Writes debug log lines tagged [SDK_API] that record an SDK method name and its arguments; the
 * class cannot be instantiated.
 */
package com.wellevia.global.core.utils;

import com.wellevia.global.base.utils.LogUtil;

import java.util.Arrays;

/**
 * 日志TAG为  [SDK_API]
 *
 */
public final class ApiLogger {
    private ApiLogger() {
    }

    /**
     * 打印SDK接口API调用日志
     *
     * @param methodName 方法名
     * @param args       参数
     */
    public static void logApiCall(String methodName, Object... args) {
        // Catches Throwable because Arrays.toString calls each argument's toString, which may
        // throw; the fallback logs only the method name.
        try {
            LogUtil.logDebug("[SDK_API] method=" + methodName + " args=" + Arrays.toString(args));
        } catch (Throwable e) {
            LogUtil.logDebug("log " + " " + methodName + " throwable");
        }
    }
}
