/*
 * Stand-in for the OneStore in-app purchase SDK (not served): answer of a purchase query: the purchases not consumed yet.
 */
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesListener {

    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases);
}
