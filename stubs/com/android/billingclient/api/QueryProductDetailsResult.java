/*
 * Stand-in for Google Play Billing (not served on Maven Central): answer of a product query: the
 * details found and the ids the catalogue does not hold.
 */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {

    private final List<ProductDetails> productDetailsList;
    private final List<String> unfetchedProductList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList, List<String> unfetchedProductList) {
        this.productDetailsList = productDetailsList;
        this.unfetchedProductList = unfetchedProductList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    public List<String> getUnfetchedProductList() {
        return unfetchedProductList;
    }
}
