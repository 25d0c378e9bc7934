/* Stand-in for the TapTap IAP unfinished-purchases listener (the TapTap SDK is not served). */
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(TapPaymentResult result, List<Purchase> purchases);
}
