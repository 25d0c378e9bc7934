/* Stand-in for a Samsung IAP payment result (the library is not served). */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String itemId;
    private final String purchaseId;

    public PurchaseVo(String itemId, String purchaseId) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }
}
