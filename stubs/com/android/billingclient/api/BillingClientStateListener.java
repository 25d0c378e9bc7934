/*
 * Stand-in for Google Play Billing (not served on Maven Central): told when the connection to the
 * store is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
