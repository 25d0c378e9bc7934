/* Stand-in for the Flexion purchase callback (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

public interface OnPurchaseFinishedCallback {
    void onSuccess(Purchase purchase);

    void onUserCanceled();

    void onPending(Purchase purchase);

    void onError(BillingError error);
}
