/*
 * Stand-in for the OneStore in-app purchase SDK (not served): answer of consumeAsync, with the consumed purchase.
 */
package com.gaa.sdk.iap;

public interface ConsumeListener {

    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
