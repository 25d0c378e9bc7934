/*
 * Queries display cutout information for a window through the platform DisplayCutout API,
 * returning a neutral value (zero or false) when it cannot be read. The private helpers perform
 * device-specific checks by reflection or a package feature flag, and the reflective ones turn any
 * exception into false.
 */
package com.wellevia.activity.panel.view.panel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.Window;

import com.wellevia.activity.utils.Logger;

import java.lang.reflect.Method;

/**
 * 刘海屏相关工具类
 */
public class NotchUtils {
    public static int getSafeInsetLeft(Activity activity) {

        try {
            // getRootWindowInsets returns null before the decor view is attached to a window; the
            // resulting NullPointerException is caught, so callers get 0 rather than a crash.
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                // The left safe inset is the pixel width content should keep clear of on the left
                // edge; with no cutout the result is 0.
                return displayCutout.getSafeInsetLeft();
            }
            return 0;
        } catch (Exception e) {
            Logger.e("getNotchScreenHeight Exception e =" + e.getMessage());
            return 0;
        }
    }

    /**
     * 判断是否有全面屏
     *
     * @param activity
     * @param window
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean hasNotch(Context activity, Window window) {
        try {
            // Only the presence of a cutout object counts; its size and position are not examined,
            // and failure to read the insets yields false.
            DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                return true;
            }
        } catch (Exception e) {
            Logger.e("hasNotchInScreen Exception e =" + e.getMessage());
        }
        return false;
    }


    private static boolean hasNotchHuawei(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The static method is invoked with the class object as receiver; any failure in
            // loading or invoking lands in the catch and gives false.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Logger.e("hasNotchHw Exception e =" + e.getMessage());
        }
        return false;
    }

    private static boolean hasNotchOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVivo(Context context) {
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            boolean ret = (boolean) get.invoke(ftFeature, 0x00000020);

            return ret;
        } catch (Exception e) {
            Logger.e("hasNotchVIVO Exception e =" + e.getMessage());
        }
        return false;
    }

    private static boolean hasNotchXiaomi(Context context) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            int ret = (int) get.invoke(SystemProperties, "ro.miui.notch", 1);
            return ret == 1;
        } catch (Exception e) {
            Logger.e("hasNotchXiaoMi Exception e =" + e.getMessage());
            return false;
        }
    }

}
