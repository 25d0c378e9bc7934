/* Stand-in for the Honor IAP product query result (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> productInfos;

    public ProductInfoResult(List<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }
}
