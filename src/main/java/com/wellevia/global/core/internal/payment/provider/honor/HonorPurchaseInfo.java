/*
 * Honor purchase record that adds the purchase token consumeProduct needs to the inherited receipt
 * and signature.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import com.wellevia.gateway.core.bean.PurchaseInfo;

class HonorPurchaseInfo extends PurchaseInfo {//NOSONAR

    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
