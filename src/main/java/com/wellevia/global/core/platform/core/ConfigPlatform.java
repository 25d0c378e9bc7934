/*
 * Global SDK switches: each method writes one process-wide setting, either
 * ConfigChecker.themeCheckEnabled, LogUtil's client log flag or SystemBarUtil's disabled state. A
 * call therefore affects every later check, log or system bar change.
 */
package com.wellevia.global.core.platform.core;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SystemBarUtil;
import com.wellevia.global.core.utils.ConfigChecker;

public class ConfigPlatform {

    /**
     * SDK 内部是否进行检测
     *
     * @param isCheck true - 开启
     */
    public static void setCheckEnabled(boolean isCheck) {
        ConfigChecker.themeCheckEnabled = isCheck;
    }

    /**
     * 开启客户端 Debug日志
     */
    public static void enableDebugMode() {
        // This is the same as setDebugMode(true).
        LogUtil.setClientLogEnabled(true);
    }

    /**
     * 开启或关闭客户端 Debug日志
     *
     * @param enable true - 开启
     */
    public static void setDebugMode(boolean enable) {
        LogUtil.setClientLogEnabled(enable);
    }

    /**
     * 设置导航栏、状态栏相关开关
     *
     * @param isVisible
     */
    public static void setViewVisible(boolean isVisible) {
        SystemBarUtil.setDisabled(isVisible);
    }
}
