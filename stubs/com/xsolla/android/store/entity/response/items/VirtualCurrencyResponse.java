/* Stand-in for a page of the Xsolla store's virtual-currency items (the SDK is not served). */
package com.xsolla.android.store.entity.response.items;

import java.math.BigDecimal;
import java.util.List;

public class VirtualCurrencyResponse {
    private final List<Item> items;

    public VirtualCurrencyResponse(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private final String sku;
        private final String name;
        private final String description;
        private final Price price;

        public Item(String sku, String name, String description, Price price) {
            this.sku = sku;
            this.name = name;
            this.description = description;
            this.price = price;
        }

        public String getSku() {
            return sku;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Price getPrice() {
            return price;
        }

        @Override
        public String toString() {
            return "Item{" + sku + "}";
        }
    }

    public static class Price {
        private final BigDecimal amount;
        private final String currency;

        public Price(BigDecimal amount, String currency) {
            this.amount = amount;
            this.currency = currency;
        }

        public BigDecimal getAmountDecimal() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
