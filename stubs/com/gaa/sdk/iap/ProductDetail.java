/*
 * Stand-in for the OneStore in-app purchase SDK (not served): a product of the store's catalogue.
 */
package com.gaa.sdk.iap;

public class ProductDetail {

    private final String productId;
    private final String title;
    private final String price;
    private final String priceCurrencyCode;

    ProductDetail(String productId, String title, String price, String priceCurrencyCode) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
