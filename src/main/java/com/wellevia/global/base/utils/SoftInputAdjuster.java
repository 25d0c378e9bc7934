/*
 * Keeps an activity's content visible above the soft keyboard by resizing the content's first
 * child to the window's visible height. A global-layout listener recomputes the visible frame on
 * every layout pass and changes the child's layout height only when that height differs from the
 * last one seen. The adjuster object stays alive through the listener it registers, so assist
 * needs no returned reference.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Fix the issue that the input box is blocked after the soft keyboard is raised when full-screen is resized to adjust content.
 */
public class SoftInputAdjuster {

    public static void assist(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftInputAdjuster(Activity activity) {
        // Requires the content view to have at least one child whose layout params are
        // FrameLayout.LayoutParams, otherwise the cast fails.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        // These layout params are changed in place on each adjustment.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Visible height is the part of the window not covered by system UI or the keyboard.
        return rect.bottom - rect.top;
    }

    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        // Skips the work when nothing has changed, which also stops the requestLayout below from
        // triggering endless re-adjustments.
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int sizeDiff = screenHeight - visibleHeight;
            // A covered area over a quarter of the root height is treated as a keyboard. For
            // example, with a root height of 2000 and a visible height of 1200, the difference of
            // 800 exceeds 500, so the height becomes 1200. A difference of 50 restores the full
            // 2000.
            if (sizeDiff > (screenHeight / 4)) {
                contentLayoutParams.height = screenHeight - sizeDiff;
            } else {
                contentLayoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
