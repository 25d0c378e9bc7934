/*
 * Stand-in for an Honor IAP product (the Honor SDK is not served). The display price is the micro
 * price in units with two decimals after the currency code.
 */
package com.hihonor.iap.sdk.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final String currency;
    private final long originalMicroPrice;

    public ProductInfo(String productId, String productName, String productDesc, String currency, long originalMicroPrice) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.currency = currency;
        this.originalMicroPrice = originalMicroPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCurrency() {
        return currency;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public String getPrice() {
        return currency + " " + BigDecimal.valueOf(originalMicroPrice).movePointLeft(6).setScale(2, RoundingMode.HALF_UP);
    }
}
