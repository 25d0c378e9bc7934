/* Stand-in for the Xsolla store's create-order callback (the Xsolla SDK is not served). */
package com.xsolla.android.store.callbacks;

import com.xsolla.android.store.entity.response.payment.CreateOrderResponse;

public interface CreateOrderCallback {
    void onSuccess(CreateOrderResponse response);

    void onError(Throwable throwable, String errorMessage);
}
