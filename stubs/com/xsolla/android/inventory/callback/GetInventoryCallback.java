/* Stand-in for the Xsolla inventory query callback (the Xsolla SDK is not served). */
package com.xsolla.android.inventory.callback;

import com.xsolla.android.inventory.entity.response.InventoryResponse;

public interface GetInventoryCallback {
    void onSuccess(InventoryResponse response);

    void onError(Throwable throwable, String errorMessage);
}
