/* Stand-in for a Samsung IAP item on sale (the library is not served). */
package com.samsung.android.sdk.iap.lib.vo;

import java.util.Locale;

public class ProductVo {
    private final String itemId;
    private final String itemName;
    private final String itemDesc;
    private final Double itemPrice;
    private final String currencyCode;

    public ProductVo(String itemId, String itemName, String itemDesc, double itemPrice, String currencyCode) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.itemPrice = itemPrice;
        this.currencyCode = currencyCode;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Joins currency code and two-decimal price: USD, 1.5 gives USD1.50; Samsung IAP library
     * returns store-sent text.
     */
    public String getItemPriceString() {
        return currencyCode + String.format(Locale.US, "%.2f", itemPrice);
    }
}
