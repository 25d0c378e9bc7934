/*
 * Stand-in for Google Play Billing (not served on Maven Central): answer of getBillingConfigAsync.
 */
package com.android.billingclient.api;

public interface BillingConfigResponseListener {

    void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig);
}
