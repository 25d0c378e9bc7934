/*
 * One product of a Google Play console CSV export: id, published state, purchase type, auto
 * translate flag, title and description per locale, the auto-fill prices flag and the price per
 * country. Built line by line by GooglePlayCsvParser; products are equal by id.
 */
package com.solsalor.sdk.test.billing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Products are built only through Builder, and equals and hashCode use productId alone. A Set of
 * products therefore keeps one entry per id, even when two rows differ in prices or locales.
 * productId must be set before a product is compared or hashed, or a NullPointerException follows.
 */
class GooglePlayProduct {
    final String productId;
    final String publishedState;
    final String purchaseType;
    final String autoTranslate;
    final String autoFillPrices;
    /** locale -> {title, description} */
    final Map<String, String[]> locales;
    /** country -> price in micros */
    final Map<String, String> prices;

    private GooglePlayProduct(Builder builder) {
        productId = builder.productId;
        publishedState = builder.publishedState;
        purchaseType = builder.purchaseType;
        autoTranslate = builder.autoTranslate;
        autoFillPrices = builder.autoFillPrices;
        // The builder's maps are stored themselves, not copies. Calling productLocale or
        // localisedPrice on the same builder after build changes products already built from it.
        locales = builder.locales;
        prices = builder.prices;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GooglePlayProduct && productId.equals(((GooglePlayProduct) obj).productId);
    }

    @Override
    public int hashCode() {
        return productId.hashCode();
    }

    static class Builder {
        private String productId;
        private String publishedState;
        private String purchaseType;
        private String autoTranslate;
        private String autoFillPrices;
        /**
         * LinkedHashMap keeps locales and countries in the order they were first added, which is
         * the order a reader of the product sees when iterating.
         */
        private final Map<String, String[]> locales = new LinkedHashMap<>();
        private final Map<String, String> prices = new LinkedHashMap<>();

        Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        Builder publishedState(String publishedState) {
            this.publishedState = publishedState;
            return this;
        }

        Builder purchaseType(String purchaseType) {
            this.purchaseType = purchaseType;
            return this;
        }

        Builder autoTranslate(String autoTranslate) {
            this.autoTranslate = autoTranslate;
            return this;
        }

        Builder productLocale(String locale, String title, String description) {
            // A second call for the same locale replaces the earlier title and description. The
            // locale keeps the position of its first insertion.
            locales.put(locale, new String[]{title, description});
            return this;
        }

        Builder autoFillPrices(String autoFillPrices) {
            this.autoFillPrices = autoFillPrices;
            return this;
        }

        Builder localisedPrice(String country, String price) {
            // Putting the same country twice keeps only the last price. For example, "US" then
            // "US" leaves one entry holding the second price.
            prices.put(country, price);
            return this;
        }

        GooglePlayProduct build() {
            return new GooglePlayProduct(this);
        }
    }
}
