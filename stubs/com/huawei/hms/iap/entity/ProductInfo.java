/*
 * Stand-in for an HMS IAP product (the HMS libraries are not served). The display price is the
 * micros price in units with two decimals after the currency code.
 */
package com.huawei.hms.iap.entity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final String currency;
    private final long microsPrice;

    public ProductInfo(String productId, String productName, String productDesc, String currency, long microsPrice) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.currency = currency;
        this.microsPrice = microsPrice;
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

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getPrice() {
        return currency + " " + BigDecimal.valueOf(microsPrice).movePointLeft(6).setScale(2, RoundingMode.HALF_UP);
    }
}
