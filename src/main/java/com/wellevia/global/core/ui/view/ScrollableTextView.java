/*
 * A TextView whose long text scrolls inside the view (vertical scrolling movement method), so a
 * long hint in a fixed-height dialog stays readable.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollableTextView extends AppCompatTextView {

    public ScrollableTextView(Context context) {
        this(context, null);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setVerticalScrollBarEnabled(true);
    }
}
