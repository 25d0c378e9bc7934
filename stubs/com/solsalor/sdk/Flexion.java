/*
 * Stand-in for the entry point of the renamed Flexion billing SDK (outside code, not served): hands
 * out the one in-memory BillingService.
 */
package com.solsalor.sdk;

import android.app.Activity;

import com.solsalor.sdk.billing.BillingService;

public final class Flexion {
    private Flexion() {
    }

    public static BillingService createBillingService(Activity activity) {
        return BillingService.INSTANCE;
    }
}
