/*
 * Stand-in for Google Play Billing (not served on Maven Central): the products asked for by
 * queryProductDetailsAsync. Product.Builder.b() sets the product id, c() the product type.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the products to query; build copies the list, so later builder calls leave a built value
 * unchanged, and setProductList replaces any products set before.
 */
public class QueryProductDetailsParams {

    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Product> products = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            products.clear();
            products.addAll(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(new ArrayList<>(products));
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            /** Sets the product id. */
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** Sets the product type ("inapp"). */
            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
