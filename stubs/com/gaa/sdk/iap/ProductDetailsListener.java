/*
 * Stand-in for the OneStore in-app purchase SDK (not served): answer of a product query.
 */
package com.gaa.sdk.iap;

import java.util.List;

public interface ProductDetailsListener {

    void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetails);
}
