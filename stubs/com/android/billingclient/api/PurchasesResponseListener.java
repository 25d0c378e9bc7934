/*
 * Stand-in for Google Play Billing (not served on Maven Central): answer of queryPurchasesAsync: the
 * purchases not consumed yet.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
