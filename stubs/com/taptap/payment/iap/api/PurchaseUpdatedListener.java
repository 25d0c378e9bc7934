/* Stand-in for the TapTap IAP purchase listener (the TapTap SDK is not served). */
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;

public interface PurchaseUpdatedListener {
    void onPurchaseUpdated(TapPaymentResult result, Purchase purchase);
}
