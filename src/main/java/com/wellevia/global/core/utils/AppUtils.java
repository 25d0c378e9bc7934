/*
 * Offers two independent checks: whether the current process runs at foreground importance, and
 * how two dotted version strings compare. The version constants are the only values compareVersion
 * returns.
 */
package com.wellevia.global.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 应用工具类
 */
public class AppUtils {

    /**
     * Results of compareVersion, describing targetVersion relative to srcVersion.
     */
    public static final int VERSION_LESS = -1;
    public static final int VERSION_EQUAL = 0;
    public static final int VERSION_GREATER = 1;

    /**
     * 判断app是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        // This process is found by pid among the running app processes; if it is absent from the
        // list, the method reports not in the foreground.
        int currentPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> importances = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appInfo : importances) {
            if (appInfo.pid == currentPid) {
                // Only IMPORTANCE_FOREGROUND counts; visible or service importance returns false.
                return appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 比较app版本
     * @param srcVersion 版本一
     * @param targetVersion 版本二
     * @return VERSION_LESS：后者低于前者；VERSION_EQUAL：两者版本相等；VERSION_GREATER：后者高于前者
     */
    public static int compareVersion(String srcVersion, String targetVersion) {
        // The empty checks come first: an empty src makes the result GREATER even when target is
        // also empty, and an empty target alone makes it LESS.
        if(TextUtils.isEmpty(srcVersion)) {
            return VERSION_GREATER;
        }

        if (TextUtils.isEmpty(targetVersion)) {
            return VERSION_LESS;
        }

        if (srcVersion.equals(targetVersion)) {
            return VERSION_EQUAL;
        }

        String[] srcVersionArr = srcVersion.split("\\.");
        String[] targetVersionArr = targetVersion.split("\\.");

        // Walks the longer array; when one runs out first the longer version wins, so "1.2" vs
        // "1.2.1" gives GREATER at i = 2, and "1.2.0" vs "1.2" gives LESS.
        int length = srcVersionArr.length > targetVersionArr.length ? srcVersionArr.length : targetVersionArr.length;

        for (int i = 0; i < length; i++) {

            if (srcVersionArr.length == i) {
                return VERSION_GREATER;
            }

            if (targetVersionArr.length == i) {
                return VERSION_LESS;
            }

            // Segments compare as integers, so "1.10" beats "1.9" (10 - 9 = 1, GREATER); a
            // non-numeric segment makes parseInt throw NumberFormatException out of this method.
            int tempValue = Integer.parseInt(targetVersionArr[i]) - Integer.parseInt(srcVersionArr[i]);
            if (tempValue != 0) {
                return tempValue < 0 ? VERSION_LESS : VERSION_GREATER;
            }
        }

        // Reached when every segment matches numerically but the strings differ, e.g. "1.02" and
        // "1.2".
        return VERSION_EQUAL;
    }
}
