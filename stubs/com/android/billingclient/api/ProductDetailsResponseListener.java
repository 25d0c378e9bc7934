/*
 * Stand-in for Google Play Billing (not served on Maven Central): answer of queryProductDetailsAsync.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
