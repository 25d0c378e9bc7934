/* Stand-in for the Honor IAP product query (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoReq {
    private List<String> productIds = new ArrayList<>();
    private int productType;

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
