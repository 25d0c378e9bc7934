/*
 * Shows toasts on the main thread from any caller thread and keeps the most recently shown toast
 * so it can be cancelled.
 */
package com.wellevia.global.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.wellevia.global.base.AppContextHolder;

public class ToastUtil {

    /**
     * Bound to the main looper, so posted work runs on the UI thread wherever show was called
     * from.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Toast toast = null;

    public static void showShort(@NonNull final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Acts on the current toast straight away rather than posting. A show that was posted but has
     * not run yet will still appear after this returns.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showLong(@NonNull final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each show builds a new toast and replaces the reference, so cancel only affects
                // the latest one.
                toast = CompatToast.makeText(AppContextHolder.getContext(), text, duration);
                toast.show();
            }
        });
    }
}
