/* Stand-in for the Xsolla store's virtual-currency callback (the Xsolla SDK is not served). */
package com.xsolla.android.store.callbacks;

import com.xsolla.android.store.entity.response.items.VirtualCurrencyResponse;

public interface GetVirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse response);

    void onError(Throwable throwable, String errorMessage);
}
