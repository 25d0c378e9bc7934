/*
 * The "could not load" panel shown over a list or web page: a message (the network error text
 * unless setContent gives another) and a retry button. The screen shows and hides it and hands in
 * what retry does through setRetryListener.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;

public class LoadErrorView extends LinearLayout {

    private final TextView message;
    private final Button retryButton;

    public LoadErrorView(Context context) {
        this(context, null);
    }

    public LoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(context.getResources().getColor(ResourceHelper.getColorId(context, "core3_panel"), null));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "global_common_black_primary"), null));
        message.setText(ResourceHelper.getString(context, "global_lib_net_error_hint"));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        retryButton = new Button(context);
        retryButton.setId(ResourceHelper.getViewId(context, "global_load_error_retry"));
        retryButton.setText(ResourceHelper.getString(context, "global_lib_retry"));
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        message.setText(content);
    }

    public void setRetryListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
