/*
 * Stand-in for a RuStore product (the RuStore SDK is not served). The price is in minor units
 * (cents); the amount label shows it in units with the currency.
 */
package ru.rustore.sdk.pay.model;

import java.math.BigDecimal;

public class Product {
    private final ProductId productId;
    private final Value<String> title;
    private final Value<String> description;
    private final Value<Integer> price;
    private final Value<String> currency;

    public Product(String productId, String title, String description, int price, String currency) {
        this.productId = new ProductId(productId);
        this.title = new Value<>(title);
        this.description = new Value<>(description);
        this.price = new Value<>(price);
        this.currency = new Value<>(currency);
    }

    public ProductId getProductId() {
        return productId;
    }

    public Value<String> getTitle() {
        return title;
    }

    public Value<String> getDescription() {
        return description;
    }

    public Value<Integer> getPrice() {
        return price;
    }

    public Value<String> getCurrency() {
        return currency;
    }

    public Value<String> getAmountLabel() {
        return new Value<>(BigDecimal.valueOf(price.getValue()).movePointLeft(2).toPlainString() + " " + currency.getValue());
    }
}
