/*
 * The outcomes a tester can pick for a test purchase, by the name shown in the purchase-options
 * dialog: the purchase state it ends in, or null for a purchase that fails. The pending list is
 * offered for a purchase that is still pending.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.PurchaseState;

import java.util.LinkedHashMap;
import java.util.Map;

enum PurchaseOptions {
    INSTANCE;

    private final Map<String, PurchaseState> options = new LinkedHashMap<>();
    private final Map<String, PurchaseState> pendingOptions = new LinkedHashMap<>();

    PurchaseOptions() {
        options.put("Buy", PurchaseState.PURCHASED);
        options.put("Buy (pending)", PurchaseState.PENDING);
        options.put("Cancel", PurchaseState.CANCELED);
        options.put("Fail", null);
        pendingOptions.put("Complete pending purchase", PurchaseState.PURCHASED);
        pendingOptions.put("Cancel pending purchase", PurchaseState.CANCELED);
    }

    Map<String, PurchaseState> getOptions() {
        return options;
    }

    Map<String, PurchaseState> getPendingOptions() {
        return pendingOptions;
    }
}
