/*
 * Receives the server's answer for a purchase that ConsumeQueryListener matched. On failure it
 * records a failed pay result and ends the consume with the server status and message. On success
 * it records the pay result and asks TapTap to finish the purchase, and ConsumeFinishListener
 * reports the final consume outcome.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.content.Context;

import com.taptap.payment.iap.api.bean.Purchase;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class ConsumeOrderObserver extends BaseGameObserver<Object> {

    final ConsumeQueryListener consumeListener;
    final Purchase purchase;

    ConsumeOrderObserver(final ConsumeQueryListener consumeListener, Context context, final Purchase purchase) {
        super(context);

        this.consumeListener = consumeListener;
        this.purchase = purchase;
    }

    @Override
    protected void onError(int status, String msg) {
        consumeListener.provider.recordPayResult(false, msg);
        // The purchase is not finished with TapTap on this path.
        consumeListener.provider.onConsumeFailure(consumeListener.activity, status, msg);
    }

    @Override
    protected void onSuccess(Object o) {
        // 完成支付的动作
        consumeListener.provider.recordPayResult(true, "");
        TapTapIapHelper.finishPurchase(purchase, new ConsumeFinishListener(this));
    }

    @Override
    protected String setTag() {
        // The activity's string form is used as the request tag.
        return consumeListener.activity.toString();
    }

}
