/*
 * Reports a failed order-intent creation to the pay callback as a billing-launch failure, 40120.
 * It keeps Honor's own error code and message as the detail, which separates it from a failed
 * activity start, which uses sub code 49999.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.wellevia.global.base.utils.LogUtil;

class PurchaseFailureListener implements OnFailureListener {

    final ProductInfoSuccessListener parent;



    PurchaseFailureListener(final ProductInfoSuccessListener parent) {
        this.parent = parent;
    }

    public void onFailure(ApiException e) {
        LogUtil.logError("---HonorImpl---start iap is fail" + e.getMessage() + e.getErrorCode());
        parent.provider.onPayFailure(parent.activity, 40120, "LAUNCH_BILLING", "Start billing flow failed.", e.getErrorCode(), parent.provider.getErrorMessage(e));
    }
}
