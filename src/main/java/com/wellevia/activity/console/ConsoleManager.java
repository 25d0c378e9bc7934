/*
 * The page's debug console: a text panel over the bottom of the page's window (its height in dp)
 * that lists the page's and the SDK's log lines (type, text, source) while it is shown.
 */
package com.wellevia.activity.console;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ConsoleManager {
    private static final ConsoleManager INSTANCE = new ConsoleManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScrollView panel;
    private TextView text;

    public static ConsoleManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return panel != null && panel.getParent() != null;
    }

    /** Shows the console over the bottom of the window that holds view. */
    public void show(View view, int heightDp) {
        View root = view.getRootView().findViewById(android.R.id.content);
        if (!(root instanceof ViewGroup) || isShowing()) {
            return;
        }
        text = new TextView(view.getContext());
        text.setTextColor(Color.GREEN);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        panel = new ScrollView(view.getContext());
        panel.setBackgroundColor(0xCC000000);
        panel.addView(text);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, view.getResources().getDisplayMetrics());
        ((ViewGroup) root).addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    /** Adds a line "[type] source: content"; nothing while the console is closed. */
    public void print(final String type, final String content, final String source) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    text.append("[" + type + "] " + source + ": " + content + "\n");
                    panel.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
    }

    public void close() {
        if (isShowing()) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
        text = null;
    }
}
