/*
 * Stand-in for the OneStore in-app purchase SDK (not served): parameters of a product query.
 */
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ids and type to query; build copies the ids, and setProductIdList replaces earlier
 * ids.
 */
public class ProductDetailsParams {

    final List<String> productIds;
    final String productType;

    private ProductDetailsParams(List<String> productIds, String productType) {
        this.productIds = productIds;
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> productIds = new ArrayList<>();
        private String productType;

        public Builder setProductIdList(List<String> ids) {
            productIds.clear();
            productIds.addAll(ids);
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public ProductDetailsParams build() {
            return new ProductDetailsParams(new ArrayList<>(productIds), productType);
        }
    }
}
