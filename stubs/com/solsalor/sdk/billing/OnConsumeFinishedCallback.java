/* Stand-in for the Flexion consume callback (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

public interface OnConsumeFinishedCallback {
    void onSuccess();

    void onError(BillingError error);
}
