/* Stand-in for the TapTap IAP finish-purchase listener (the TapTap SDK is not served). */
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;

public interface FinishPurchaseResponseListener {
    void onFinishPurchaseResponse(TapPaymentResult result, Purchase purchase);
}
