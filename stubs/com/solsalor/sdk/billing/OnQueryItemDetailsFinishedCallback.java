/* Stand-in for the Flexion item-details callback (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

import java.util.Map;

public interface OnQueryItemDetailsFinishedCallback {
    void onSuccess(ItemType itemType, Map<String, Item> items);

    void onError(BillingError error);
}
