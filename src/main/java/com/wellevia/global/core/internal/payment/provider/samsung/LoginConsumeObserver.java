/*
 * Handles the gateway server's reply to a login-time confirmation of an owned item, and consumes
 * that item with the store only after the server accepts it.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class LoginConsumeObserver extends BaseGameObserver<Object> {
    final LoginOwnedListListener listener;
    final OwnedProductVo ownedProduct;
    final String gatewayOrderId;

    LoginConsumeObserver(LoginOwnedListListener loginOwnedListListener, Context context, OwnedProductVo ownedProduct, String gatewayOrderId) {
        super(context);
        this.listener = loginOwnedListListener;
        this.ownedProduct = ownedProduct;
        this.gatewayOrderId = gatewayOrderId;
    }

    @Override
    protected void onError(int code, String msg) {
        // On a server error the item stays unconsumed and is only logged, so a later login's
        // owned-list query can find it and try again.
        LogUtil.logWarn("---GameObserver---loginSuccessConsume submit failed code=" + code + " errorMsg=" + msg);
    }

    @Override
    protected void onSuccess(Object data) {
        // 提交成功后消费
        IapBridge.consumeItems(ownedProduct.getPurchaseId(), new LoginConsumeListener(this));
    }

    @Override
    protected String setTag() {
        // The tag comes from the activity's string form, which ties the request to the activity
        // that started the login.
        return listener.activity.toString();
    }
}
