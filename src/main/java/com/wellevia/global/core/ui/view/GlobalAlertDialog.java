/*
 * The SDK's alert: an optional title, a message, up to two buttons and an optional close button.
 * Built through Builder, it wraps an AppCompat AlertDialog; each button closes the dialog and then
 * runs its listener (a null listener only closes it). The dialog cannot be cancelled by touching outside, so every answer
 * goes through a button.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.base.commom.ResourceHelper;

public class GlobalAlertDialog {

    private final AlertDialog dialog;

    private GlobalAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private boolean showClose;
        private View.OnClickListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * With View.VISIBLE the dialog also gets a close button (the neutral one) that runs the
         * listener; any other visibility leaves it out.
         */
        public Builder setCloseButton(int visibility, View.OnClickListener listener) {
            this.showClose = visibility == View.VISIBLE;
            this.closeListener = listener;
            return this;
        }

        public GlobalAlertDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(message);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, forward(positiveListener));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, forward(negativeListener));
            }
            if (showClose) {
                builder.setNeutralButton(ResourceHelper.getString(context, "global_lib_cancel"), forward(closeListener));
            }
            return new GlobalAlertDialog(builder.create());
        }

        private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
            return (d, which) -> {
                if (listener != null) {
                    View button = ((AlertDialog) d).getButton(which);
                    listener.onClick(button);
                }
            };
        }
    }
}
