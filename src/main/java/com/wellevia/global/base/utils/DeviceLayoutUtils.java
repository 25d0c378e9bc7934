/*
 * Answers questions about how an activity's window is laid out on the device. isFullScreen tells
 * whether the window hides the status bar (the full-screen window flag, or a decor view asking for
 * full-screen system UI), the case in which the window does not resize for the soft keyboard by
 * itself and SoftInputAdjuster has to help.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DeviceLayoutUtils {

    public static boolean isFullScreen(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return true;
        }
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }
}
