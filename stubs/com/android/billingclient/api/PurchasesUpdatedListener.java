/*
 * Stand-in for Google Play Billing (not served on Maven Central): told of the outcome of each
 * launchBillingFlow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
