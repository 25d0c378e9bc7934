/*
 * A product of the store: id, name, description, price as shown, currency and price in micros.
 */
package com.wellevia.one.global.bean;

public class ProductInfo {
    private String productId;
    private String title;
    private String description;
    /**
     * price is display text, and currency is kept apart from it, so arithmetic should use
     * priceAmountMicros rather than parsing this string.
     */
    private String price;
    private String currency;
    /**
     * Holds the price in millionths of the currency unit: 1.99 is 1990000, and dividing by 1000000
     * gives back 1.99; a long is needed because an int stops at about 2147 units.
     */
    private long priceAmountMicros;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }
}
