/*
 * Controls a window's system bars and focus: it hides the status and navigation bars in sticky
 * immersive mode and sets or clears the not-focusable flag. A static switch set through
 * setDisabled turns all three window operations into no-ops, and each operation also logs and
 * returns when given a null window.
 */
package com.wellevia.global.base.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarUtil {

    private static boolean disabled = false;

    public static final String TAG = "--SystemBarUtil--";

    /**
     * The argument is stored as it is, so passing true disables every window call in this class
     * until false is passed.
     */
    public static void setDisabled(boolean isVisible) {
        disabled = isVisible;
    }

    public static void setNotFocusable(Window window) {
        if (disabled) {
            return;
        }
        if (window == null) {
            LogUtil.logError(TAG + "focusNotAle: window is null");
            return;
        }

        // Passing the flag as both value and mask sets only that bit and leaves the window's other
        // flags unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearNotFocusable(Window window) {
        if (disabled) {
            return;
        }
        if (window == null) {
            LogUtil.logError(TAG + "clearFocusNotAle: window is null");
            return;
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void hideSystemBar(Window window) {
        if (disabled) {
            return;
        }
        if (window == null) {
            LogUtil.logError(TAG + "hideSystemBar: window is null");
            return;
        }

        final View decorView = window.getDecorView();

        // The layout flags let content draw under the bars, and IMMERSIVE_STICKY lets a swipe show
        // the bars briefly without clearing these flags.
        final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        // re-apply immersive flags whenever the system bars reappear
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            // This replaces any listener set earlier on the decor view, so repeated hideSystemBar
            // calls swap in an equivalent listener.
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }
}
