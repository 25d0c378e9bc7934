/*
 * Bottom-anchored message bar built on a Dialog, with an optional HTML message and action button,
 * that dismisses itself after a set number of seconds. Call the setters first. show() builds a new
 * Dialog from the current fields, so setters called after show() do not change the dialog already
 * displayed. Every dismissal, by timer or by dismiss(), hides the dialog if it is showing and then
 * always notifies the dismiss listener.
 */
package com.wellevia.global.core.moudle.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SnackBarDialog {
    private final Context context;
    private final int layoutStyle;
    private Dialog dialog;
    private DialogBuilder builder;
    /**
     * Delay before automatic dismissal. At the default of 0, the timer fires immediately.
     */
    private int durationSeconds = 0;
    private String message = "";
    private String actionText = "";
    private View.OnClickListener actionListener;
    private DismissListener dismissListener;

    /**
     * The listener runs even when no dialog is showing, so each dismiss() call notifies it again,
     * including one made before show().
     */
    private void dismissDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The Timer waits on its own background thread, then hands the dismissal to the main thread,
     * where the dialog and the listener (which may finish the activity) must run. Multiplying by
     * 1000L keeps the millisecond delay in long range, so 3 seconds gives 3000 ms. The task
     * cancels its Timer after it runs so that thread ends.
     */
    public void scheduleDismiss() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(SnackBarDialog.this::dismissDialog);
                timer.cancel();
            }
        }, durationSeconds * 1000L);
    }

    /**
     * Each call creates a fresh Dialog through DialogBuilder and replaces the dialog field. A new
     * Dialog is not yet showing, so it is shown and the dismissal timer starts.
     */
    public SnackBarDialog show() {
        builder = new DialogBuilder();
        if (!dialog.isShowing()) {
            dialog.show();
            scheduleDismiss();
        } else {
            dialog.dismiss();
        }
        return this;
    }

    public SnackBarDialog dismiss() {
        dismissDialog();
        return this;
    }


    /**
     * The message is rendered as HTML. An empty message hides the text view.
     */
    public SnackBarDialog setMessageAndDuration(String message, int durationSeconds) {
        this.message = message;
        this.durationSeconds = durationSeconds;
        return this;
    }

    /**
     * 点击事件
     */
    public SnackBarDialog setAction(String actionText, View.OnClickListener actionListener) {
        this.actionText = actionText;
        this.actionListener = actionListener;
        return this;
    }

    /**
     * dismiss监听
     */
    public SnackBarDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * The constructor writes the outer dialog field. The dialog ignores back presses and outside
     * touches, blurs what is behind it, and sits at the bottom centre at 90% of screen width.
     * Example: a 1080 px wide screen gives 972 px.
     */
    private class DialogBuilder {

        private DialogBuilder() {
            dialog = new Dialog(context, layoutStyle);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialog.setContentView(ResourceHelper.getLayoutId(context, "global_snack_bar"));

            Window window = dialog.getWindow();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.width = (int) (dm.widthPixels * 0.9);
            window.setAttributes(params);
            bindViews(dialog);
        }

        private void bindViews(Dialog dialog) {

            TextView messageTextView = dialog.findViewById(ResourceHelper.getViewId(context, "global_snack_bar_msg"));
            Button actionButton = dialog.findViewById(ResourceHelper.getViewId(context, "global_snack_bar_action"));

            if (message.isEmpty()) {
                messageTextView.setVisibility(View.GONE);
            } else {
                messageTextView.setText(Html.fromHtml(message));
            }

            if (!actionText.isEmpty()) {
                actionButton.setText(actionText);
                actionButton.setVisibility(View.VISIBLE);

            } else {
                actionButton.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is hidden because actionText is empty.
            if (actionListener != null) {
                actionButton.setOnClickListener(actionListener);
            }


        }
    }

    public SnackBarDialog(Context context) {
        this.context = context;
        // Resolves the named style once, and every dialog built later uses it.
        this.layoutStyle = ResourceHelper.getStyleId(context, "Global_Snack_CustomDialog");
    }

    interface DismissListener {
        void onDismiss();
    }
}
