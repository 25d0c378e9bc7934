/*
 * Launches the Honor checkout screen from a created order intent, using request code 1001 so that
 * HonorPaymentProvider.onActivityResult receives the result. If the launch throws, the payment
 * fails with 40120 and sub code 49999.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import android.content.Intent;

import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;
import com.wellevia.global.base.utils.LogUtil;

class ProductOrderIntentListener implements OnSuccessListener<ProductOrderIntentResult> {

    final ProductInfoSuccessListener parent;



    ProductOrderIntentListener(final ProductInfoSuccessListener parent) {
        this.parent = parent;
    }


    @Override
    public void onSuccess(ProductOrderIntentResult purchaseIntentResult) {

        Intent intent = purchaseIntentResult.getIntent();
        try {
            parent.activity.startActivityForResult(intent, HonorPaymentProvider.PURCHASE_REQUEST_CODE);
        } catch (Exception e) {
            LogUtil.logError("---HonorImpl---start iap is fail");
            parent.provider.onPayFailure(parent.activity, 40120, "LAUNCH_BILLING", "Start billing flow failed.", 49999, parent.provider.getErrorMessage(e));
        }
    }
}
