/* Stand-in for a Flexion item on sale (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Immutable item on sale, priced in micros.
 */
public class Item {
    private final String id;
    private final ItemType type;
    private final String title;
    private final String description;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public Item(String id, ItemType type, String title, String description, long priceAmountMicros, String priceCurrencyCode) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * 1990000 micros in EUR gives "EUR 1.99", while 1995000 rounds half up to "EUR 2.00".
     */
    public String getPrice() {
        return priceCurrencyCode + " " + BigDecimal.valueOf(priceAmountMicros).movePointLeft(6).setScale(2, RoundingMode.HALF_UP);
    }
}
