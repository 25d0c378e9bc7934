/*
 * The network-error cover of a page view (the live show): an error text, a reload button and a close
 * button (layout wp_act_net_error); the buttons tell the NetErrorListener.
 */
package com.wellevia.activity.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;

public class NetErrorLayout extends FrameLayout {
    private final TextView text;
    private final View close;
    private NetErrorListener listener;

    public NetErrorLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "wp_act_net_error"), this, true);
        text = findViewById(ResourceHelper.getViewId(context, "wp_act_net_error_text"));
        close = findViewById(ResourceHelper.getViewId(context, "wp_act_net_error_close"));
        findViewById(ResourceHelper.getViewId(context, "wp_act_net_error_reload")).setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload();
            }
        });
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onErrorClose();
            }
        });
    }

    public void setNetErrorListener(NetErrorListener listener) {
        this.listener = listener;
    }

    /** Shows the error (its code when not negative), with the close button when closable. */
    public void showErrorImage(int errorCode, boolean closable) {
        String message = ResourceHelper.getString(getContext(), "wp_act_net_error");
        text.setText(errorCode >= 0 ? message + " (" + errorCode + ")" : message);
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
    }

    /** Told when the user closes the page or asks to load it again. */
    public interface NetErrorListener {
        void onErrorClose();

        void onReload();
    }
}
