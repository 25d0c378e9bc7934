/*
 * Handles the server confirmation in the explicit consume flow; the matched item is consumed with
 * the store only when the server accepts it.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class ConsumeObserver extends BaseGameObserver<Object> {
    final ConsumeOwnedListener listener;
    final OwnedProductVo ownedProduct;

    ConsumeObserver(ConsumeOwnedListener listener, Context context, OwnedProductVo ownedProduct) {
        super(context);
        this.listener = listener;
        this.ownedProduct = ownedProduct;
    }

    @Override
    protected void onError(int code, String msg) {
        // A server error ends the flow here: the item stays owned, and the server's code and
        // message go to the consume-failure callback.
        listener.provider.onConsumeFailure(listener.activity, code, msg);
    }

    @Override
    protected void onSuccess(Object data) {
        // Completion continues in ConsumeListener2, which reaches back through this observer to
        // the provider and the activity.
        IapBridge.consumeItems(ownedProduct.getPurchaseId(), new ConsumeListener2(this));
    }

    @Override
    protected String setTag() {
        return listener.activity.toString();
    }
}
