/* Stand-in for a TapTap IAP product and its one-time offer (the TapTap SDK is not served). */
package com.taptap.payment.iap.api.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProductDetails {
    private final String productId;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, String name, String description, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.offer = new OneTimePurchaseOfferDetails(currency, priceAmountMicros);
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String priceCurrencyCode;
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(String priceCurrencyCode, long priceAmountMicros) {
            this.priceCurrencyCode = priceCurrencyCode;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormatterPrice() {
            return priceCurrencyCode + " " + BigDecimal.valueOf(priceAmountMicros).movePointLeft(6).setScale(2, RoundingMode.HALF_UP);
        }
    }
}
