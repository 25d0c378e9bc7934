/*
 * Holds a process-wide screen size and converts between dp, sp and pixels. updateScreenSize must
 * run before getScreenWidth and getScreenHeight return real values; until then both return 0.
 * dip2px goes through getCorrectedDensity, which may overwrite the density stored in the context's
 * resource display metrics, so later reads of that field, including px2dip's, see the corrected
 * value.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.DeviceUtils2;

public class ScreenManager {

    /**
     * Real pixel size of the default display from getRealMetrics, so areas such as system bars are
     * counted; only updateScreenSize writes these.
     */
    private int screenWidth, screenHeight;

    /**
     * The holder class is initialized on the first getInstance call, so the JVM builds the single
     * instance lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final ScreenManager INSTANCE = new ScreenManager();
    }

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void updateScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            Logger.w("Manager is null");
            // With no window service the previous size, or 0 before any update, is kept.
            return;
        }
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);

        // 获取屏幕宽度和高度
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Logger.i("ScreenManager " + screenWidth + "x" + screenHeight + ", density = " + dm.density);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        float scale = getCorrectedDensity(context);
        Logger.i("ScreenManager dip2px density = " + scale + ", dipValue = " + dpValue);
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue) {
        // Reads the resource density directly, so it reflects a correction only after
        // getCorrectedDensity has written one.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * SP transform to PX
     */
    public int sp2px(Context context, float sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * 获取像素密度
     */
    public static float getCorrectedDensity(Context context) {
        // When the check is on, a positive real-display density that differs replaces the resource
        // density: resources say 2.0 and the display reports 3.0, so 3.0 is stored and returned. A
        // zero display density is ignored.
        if (DeviceUtils2.isDensityCheckEnabled()) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            float deviceDensity = context.getResources().getDisplayMetrics().density;
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                Logger.d("checkDensity displayMetrics.toString() = " + metrics + ", getResources().getDisplayMetrics() = " + context.getResources().getDisplayMetrics().toString());
                if (deviceDensity != metrics.density && metrics.density > 0.0f) {
                    context.getResources().getDisplayMetrics().density = metrics.density;
                    return metrics.density;
                }
            }
        }
        return context.getResources().getDisplayMetrics().density;
    }
}
