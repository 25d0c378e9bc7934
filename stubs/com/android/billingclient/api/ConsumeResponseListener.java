/*
 * Stand-in for Google Play Billing (not served on Maven Central): answer of consumeAsync, with the
 * consumed purchase token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
