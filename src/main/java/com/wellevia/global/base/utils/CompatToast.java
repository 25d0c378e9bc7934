/*
 * Builds the SDK's toasts. On Android 7.1 (API 25) a toast shown after its window token has
 * gone throws BadTokenException from the system's handler; there the toast's handler is wrapped
 * so that the exception is logged and dropped. Elsewhere it is a plain Toast.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class CompatToast {

    private static final String TAG = "CompatToast";

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            wrapHandler(toast);
        }
        return toast;
    }

    private static void wrapHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler original = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(original.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        original.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        LogUtil.logError(TAG + " toast dropped: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.logError(TAG + " wrapHandler: " + e.getMessage());
        }
    }
}
