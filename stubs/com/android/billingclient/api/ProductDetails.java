/*
 * Stand-in for Google Play Billing (not served on Maven Central): a product of the store's catalogue.
 * e() is the product id, h() the title, a() the description; its one-time offer gives i() the
 * currency code, h() the price in micros and b() the formatted price.
 */
package com.android.billingclient.api;

public class ProductDetails {

    private final String productId;
    private final String title;
    private final String description;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String title, String description, OneTimePurchaseOfferDetails offer) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.offer = offer;
    }

    /** The product id. */
    public String e() {
        return productId;
    }

    /** The title. */
    public String h() {
        return title;
    }

    /** The description. */
    public String a() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String currencyCode;
        private final long priceMicros;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String currencyCode, long priceMicros, String formattedPrice) {
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
            this.formattedPrice = formattedPrice;
        }

        /** The currency code. */
        public String i() {
            return currencyCode;
        }

        /** The price in micros. */
        public long h() {
            return priceMicros;
        }

        /** The formatted price. */
        public String b() {
            return formattedPrice;
        }
    }
}
