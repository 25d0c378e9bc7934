/*
 * Handles the result of the Flexion purchase flow started by ProductQueryCallback and reaches the
 * provider and activity through it. Only a PURCHASED result continues to queryOwnedPurchase with
 * isUpdate true, which leads on to receipt submission and consumption. Every other outcome ends
 * the payment at once: cancellation through onPayCancel, and pending, other states and SDK errors
 * through onPayFailure with a 4xxxx stage code plus a detail code.
 */
package com.wellevia.global.core.internal.payment.provider.flexion;

import android.util.Log;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.wellevia.global.base.utils.LogUtil;

class PurchaseCallback implements OnPurchaseFinishedCallback {

    final ProductQueryCallback productQueryCallback;

    PurchaseCallback(final ProductQueryCallback productQueryCallback) {
        this.productQueryCallback = productQueryCallback;
    }

    @Override
    public void onUserCanceled() {
        // A user cancel is reported as a cancel, not a failure. A purchase whose state is CANCELED
        // is still reported as a failure with code 220.
        productQueryCallback.provider.onPayCancel(productQueryCallback.activity);
    }

    @Override
    public void onSuccess(Purchase purchase) {
        // Only a purchased item goes on to verification; any other state fails the payment.
        Log.e("TAG", "purchase state: " + purchase.getState());
        if (purchase.getState() == PurchaseState.PURCHASED) {
            // The purchase is handed on so that queryOwnedPurchase can use it if the
            // owned-purchase query comes back empty.
            productQueryCallback.provider.queryOwnedPurchase(productQueryCallback.activity, purchase, true);
        } else {
            // Maps the non-purchased state to a detail code: CANCELED 220, REFUNDED 221, EXPIRED
            // 222, PENDING 223. Any other state gives 0.
            int stateCode;
            if (purchase.getState() == PurchaseState.CANCELED) {
                stateCode = BillingErrorCodes.CANCELED_CODE;
            } else if (purchase.getState() == PurchaseState.REFUNDED) {
                stateCode = BillingErrorCodes.REFUNDED_CODE;
            } else if (purchase.getState() == PurchaseState.EXPIRED) {
                stateCode = BillingErrorCodes.EXPIRED_CODE;
            } else if (purchase.getState() == PurchaseState.PENDING) {
                stateCode = BillingErrorCodes.PENDING_STATE_CODE;
            } else {
                stateCode = 0; // Not a legit state.

            }
            // Pending is reported with stage code 40005 and the pending message. All other states
            // share 40121 with an empty detail message.
            if (purchase.getState() == PurchaseState.PENDING) {
                productQueryCallback.provider.onPayFailure(productQueryCallback.activity, 40005,
                        "PURCHASE_UPDATE",
                        "Purchase is pending.", stateCode, "Purchase is pending.");
            } else {
                productQueryCallback.provider.onPayFailure(productQueryCallback.activity, 40121,
                        "PURCHASE_UPDATE",
                        "Purchase result failed.", stateCode, "");
            }
        }
    }

    @Override
    public void onError(BillingError billingError) {
        LogUtil.logError(BillingErrorCodes.toErrorCode(billingError) + "");
        // Uses the same 40121 stage code as a non-purchased state, but with the mapped SDK code
        // (201 to 209) and the error description.
        productQueryCallback.provider.onPayFailure(productQueryCallback.activity, 40121,
                "PURCHASE_UPDATE", "Purchase result failed.",
                BillingErrorCodes.toErrorCode(billingError), billingError.getDescription());
    }

    @Override
    public void onPending(Purchase purchase) {
        // The order is recorded before the failure is reported. This is the only outcome in this
        // class that calls recordOrder.
        productQueryCallback.provider.recordOrder();

        // Detail code 211 tells this callback apart from a purchase whose state is PENDING, which
        // is reported with 223 under the same 40005 stage code.
        productQueryCallback.provider.onPayFailure(productQueryCallback.activity, 40005,
                "PURCHASE_UPDATE", "Purchase is pending.",
                BillingErrorCodes.PURCHASE_PENDING_CODE, "Purchase is pending.");
    }

}
