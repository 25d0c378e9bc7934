/* Stand-in for the Honor IAP owned purchases: parallel lists of purchase JSON and signatures. */
package com.hihonor.iap.sdk.bean;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> purchaseList;
    private final List<String> sigList;

    public OwnedPurchasesResult(List<String> purchaseList, List<String> sigList) {
        this.purchaseList = purchaseList;
        this.sigList = sigList;
    }

    public List<String> getPurchaseList() {
        return purchaseList;
    }

    public List<String> getSigList() {
        return sigList;
    }
}
