/*
 * Receives the server's answer for an order submitted after login. In both cases the result is
 * recorded against the purchase's product id and the login uid. Only on success is the purchase
 * finished with TapTap; this observer is passed to PurchaseFinishListener so that it can reach the
 * same purchase and uid.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.content.Context;

import com.taptap.payment.iap.api.bean.Purchase;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class OrderSubmitObserver extends BaseGameObserver<Object> {

    final UnfinishedPurchaseListener unfinishedListener;
    final Purchase purchase;

    OrderSubmitObserver(final UnfinishedPurchaseListener unfinishedListener, Context context, final Purchase purchase) {
        super(context);

        this.unfinishedListener = unfinishedListener;
        this.purchase = purchase;
    }

    @Override
    protected void onError(int status, String msg) {
        LogUtil.logError("---GameObserver---tapTapSubmitOrder error: " + status + ", " + msg);
        // The purchase is not finished with TapTap on this path; only the failure and the server
        // message are recorded.
        unfinishedListener.provider.recordPayResultFor(purchase.getProductId(), unfinishedListener.uid, false, msg);
    }

    @Override
    protected void onSuccess(Object o) {
        unfinishedListener.provider.recordPayResultFor(purchase.getProductId(), unfinishedListener.uid, true, "");
        TapTapIapHelper.finishPurchase(purchase, new PurchaseFinishListener(this));
    }

    @Override
    protected String setTag() {
        // The activity's string form is used as the request tag.
        return unfinishedListener.activity.toString();
    }
}
