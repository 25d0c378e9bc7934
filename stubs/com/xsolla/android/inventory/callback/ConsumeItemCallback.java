/* Stand-in for the Xsolla inventory consume callback (the Xsolla SDK is not served). */
package com.xsolla.android.inventory.callback;

public interface ConsumeItemCallback {
    void onSuccess();

    void onError(Throwable throwable, String errorMessage);
}
