/*
 * Stand-in for the OneStore in-app purchase SDK (not served): told of the outcome of each purchase flow.
 */
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases);
}
