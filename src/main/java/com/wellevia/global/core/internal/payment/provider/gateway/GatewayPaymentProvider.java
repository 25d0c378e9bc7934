/*
 * Forwards every payment-provider call straight to the GWSdkPlatform singleton, so this provider
 * keeps no state of its own beyond marking itself initialized. Init comes first. Login, pre-pay
 * consumption, product query and payment then map one-to-one onto the platform's
 * loginSuccessConsume, consumeBeforePay, getPurchaseProducts and doSdkPay, and their results come
 * back through the callbacks passed in.
 */
package com.wellevia.global.core.internal.payment.provider.gateway;

import android.app.Activity;
import android.content.Intent;

import com.wellevia.gateway.core.GWSdkPlatform;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;

import java.util.List;

public class GatewayPaymentProvider implements PayProvider {
    @Override
    public void init(Activity activity, InitParam initParam) {
        GWSdkPlatform.getInstance().init(activity, initParam);
        // Set only after the platform init call returns, so an init that throws leaves the flag
        // unset.
        initialized.set(true);
    }

    @Override
    public void login(Activity activity, String uid, String uidSignature) {
        GWSdkPlatform.getInstance().loginSuccessConsume(activity, uid);
    }

    @Override
    public void consume(Activity activity, String uid, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        // The argument order differs from this method's own: the platform takes the product id
        // before the user id.
        GWSdkPlatform.getInstance().consumeBeforePay(activity, productId, uid, consumeCallback);
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> productIds, boolean isShowLoading, IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        GWSdkPlatform.getInstance().getPurchaseProducts(activity, productIds, isShowLoading, callback);
    }

    @Override
    public void pay(Activity activity, PayRequestBean payRequestBean, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        // Only the product id, user id and gateway order id are taken from the request bean; its
        // other fields are not passed on.
        GWSdkPlatform.getInstance().doSdkPay(activity, payRequestBean.getProductId(), payRequestBean.getUid(), payRequestBean.getGatewayOrderId(), payCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void attachActivity(Activity activity) {
        GWSdkPlatform.getInstance().onDestroy(activity);
    }
}
