/*
 * Final step before payment: turns a created Xsolla order into a launch of the XPayments screen,
 * or reports a pay failure with code 40120.
 */
package com.wellevia.global.core.internal.payment.provider.xsolla;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellevia.global.base.utils.LogUtil;
import com.xsolla.android.payments.XPayments;
import com.xsolla.android.payments.data.AccessToken;
import com.xsolla.android.store.callbacks.CreateOrderCallback;
import com.xsolla.android.store.entity.response.payment.CreateOrderResponse;

class CreateOrderCallback2 implements CreateOrderCallback {
    final PayQueryCallback owner;

    CreateOrderCallback2(final PayQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(@Nullable Throwable throwable, @Nullable String s) {
        String errorMsg = owner.provider.errorMessage(throwable, s);
        LogUtil.logError("---XsollaPayManager---x start iap is fail" + errorMsg);
        owner.provider.onPayFailure(owner.activity, 40120, "LAUNCH_BILLING", "Start billing flow failed.", XsollaPayManager.FAILURE_CODE, errorMsg);
    }

    //2.获取到 token 后再跳转支付
    @Override
    public void onSuccess(@NonNull CreateOrderResponse createOrderResponse) {
        // The order's token authorises the payment screen. Sandbox comes from the original
        // request, and the scheme and host set in init form the redirect back to the app.
        Intent intent = XPayments.createIntentBuilder(owner.activity)
                .accessToken(new AccessToken(createOrderResponse.getToken()))
                .isSandbox(owner.payRequest.isSandBox())
                .setRedirectUriScheme(owner.provider.scheme)
                .setRedirectUriHost(owner.provider.host)
                .build();
        //3. Use SDK arguments to start XPayments
        try {
            // A launch exception is reported with code 49999 instead of FAILURE_CODE.
            owner.activity.startActivityForResult(intent, XsollaPayManager.REQUEST_CODE_PAY);
        } catch (Exception e) {
            LogUtil.logError("---XsollaPayManager---x start iap is fail");
            owner.provider.onPayFailure(owner.activity, 40120, "LAUNCH_BILLING", "Start billing flow failed.", 49999, owner.provider.errorMessage(e, null));
        }
    }
}
