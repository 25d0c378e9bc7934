/*
 * Reads the system brightness setting as a 0-1 fraction and changes the current activity's window,
 * either by overriding its brightness, restoring the system value, or setting or clearing the
 * keep-screen-on flag. The setters work on the window's layout params, so they affect only that
 * activity's window and leave the system setting read by getBrightness unchanged.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {

    /**
     * 获取屏幕亮度值
     *
     * @param activity
     * @return 屏幕的亮度值 [float类型，0-1]
     */
    public static float getBrightness(Activity activity) {
        // A null activity yields 0, the same value returned when the setting cannot be found.
        if (activity == null) {
            return 0f;
        }

        int brightness = 0;
        try {
            // The setting is an integer on a 0-255 scale and is rounded to a whole percent before
            // being scaled back, so 128 gives round(50.196) = 50 and a result of 0.5.
            brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            //百分比
            brightness = Math.round(brightness / (float) 255 * 100);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }

        return brightness / 100f;
    }

    /**
     * 设置屏幕亮度
     *
     * @param activity
     * @param brightnessValue [float类型，0-1]
     */
    public static void setBrightness(Activity activity, float brightnessValue) {
        if (activity == null) {
            return;
        }
        // The attributes are fetched, edited and written back; the new brightness only takes
        // effect once setAttributes is called.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightnessValue;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 恢复到系统默认
     *
     * @param activity
     */
    public static void resetBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        // BRIGHTNESS_OVERRIDE_NONE is a negative sentinel that makes the window follow the system
        // brightness again.
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * 使屏幕常亮
     */
    public static void enableKeepScreenOn(Activity activity) {
        if (activity == null) {
            return;
        }
        // The flag keeps the screen on only while this window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 取消屏幕常亮
     */
    public static void disableKeepScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
