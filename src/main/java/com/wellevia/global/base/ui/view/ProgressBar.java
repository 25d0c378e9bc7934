/*
 * The spinner of LoadingDialog: an ImageView that show() makes visible and turns round its
 * centre without end, and stop() halts.
 */
package com.wellevia.global.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Both calls act on the view's single current animation. Calling show again replaces the running
 * rotation instead of adding a second one.
 */
public class ProgressBar extends ImageView {

    /**
     * The time for one full turn: 1000 ms means one turn per second.
     */
    private static final long TURN_MILLIS = 1000L;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // The pivot sits at half the view's own width and height, so the image turns in place and
        // not around its top-left corner.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(TURN_MILLIS);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
    }

    /**
     * This only halts the turn; the view stays visible.
     */
    public void stop() {
        clearAnimation();
    }
}
