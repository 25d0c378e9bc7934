/* Stand-in for a Samsung IAP owned purchase (the library is not served). */
package com.samsung.android.sdk.iap.lib.vo;

/**
 * Immutable owned purchase. The consumable flag comes in as a primitive boolean, so
 * getIsConsumable never returns null.
 */
public class OwnedProductVo {
    private final String itemId;
    private final String purchaseId;
    private final String passThroughParam;
    private final Boolean isConsumable;

    public OwnedProductVo(String itemId, String purchaseId, String passThroughParam, boolean isConsumable) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.passThroughParam = passThroughParam;
        this.isConsumable = isConsumable;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPassThroughParam() {
        return passThroughParam;
    }

    public Boolean getIsConsumable() {
        return isConsumable;
    }
}
