/*
 * Stand-in for the entry point of the renamed Flexion billing SDK (outside code, not served): hands
 * out the one in-memory BillingService, or, for an app in test mode (system property
 * stub.flexion.testmode=true, the example's "set" line), the test billing (TestModeBillingService).
 */
package com.solsalor.sdk;

import android.app.Activity;

import com.solsalor.sdk.billing.BillingService;
import com.solsalor.sdk.test.billing.TestModeBillingService;

public final class Flexion {
    /** The system property that runs the app in Flexion's test mode. */
    public static final String TEST_MODE = "stub.flexion.testmode";

    private Flexion() {
    }

    public static BillingService createBillingService(Activity activity) {
        return Boolean.getBoolean(TEST_MODE) ? new TestModeBillingService(activity) : BillingService.INSTANCE;
    }
}
