/*
 * Shows the purchase-options dialog for an item and hands the option the tester taps, with the
 * purchase state it stands for, to the listener; the dialog closes on the tap.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.app.Dialog;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.PurchaseState;

class PurchaseOptionsUIManager {

    interface OnOptionListener {
        void onOption(String option, PurchaseState state);
    }

    private final boolean pendingOptions;
    private final OnOptionListener listener;
    private Dialog dialog;

    PurchaseOptionsUIManager(boolean pendingOptions, OnOptionListener listener) {
        this.pendingOptions = pendingOptions;
        this.listener = listener;
    }

    void show(Activity activity, Item item) {
        dialog = new Dialog(activity);
        dialog.setContentView(new PurchaseOptionsView(activity, item, this, pendingOptions));
        dialog.show();
    }

    void simulatePurchaseClick(String option) {
        if (dialog != null) {
            dialog.dismiss();
        }
        PurchaseOptions options = PurchaseOptions.INSTANCE;
        listener.onOption(option, (pendingOptions ? options.getPendingOptions() : options.getOptions()).get(option));
    }
}
