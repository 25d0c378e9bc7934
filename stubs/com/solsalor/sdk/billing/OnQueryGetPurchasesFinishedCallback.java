/* Stand-in for the Flexion owned-purchases callback (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

import java.util.Map;

public interface OnQueryGetPurchasesFinishedCallback {
    void onSuccess(ItemType itemType, Map<String, Purchase> purchases);

    void onError(BillingError error);
}
