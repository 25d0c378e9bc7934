/* Stand-in for the Honor IAP task success listener (the Honor SDK is not served). */
package com.hihonor.iap.sdk.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
