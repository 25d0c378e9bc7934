/*
 * First step of a purchase: fetches the virtual currency list and, unless it comes back empty,
 * creates an Xsolla order for the requested SKU. The order's callback then opens the payment
 * screen. Failures here are reported as pay failures, with code 40110 for a query error and 40003
 * for an empty list.
 */
package com.wellevia.global.core.internal.payment.provider.xsolla;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.xsolla.android.store.XStore;
import com.xsolla.android.store.callbacks.GetVirtualCurrencyCallback;
import com.xsolla.android.store.entity.request.payment.CustomParameters;
import com.xsolla.android.store.entity.request.payment.PaymentOptions;
import com.xsolla.android.store.entity.response.items.VirtualCurrencyResponse;

class PayQueryCallback implements GetVirtualCurrencyCallback {
    final XsollaPayManager provider;
    final Activity activity;
    final PayRequestBean payRequest;

    PayQueryCallback( final XsollaPayManager provider,  final Activity activity,  final PayRequestBean payRequest) {
        this.provider = provider;
        this.activity = activity;
        this.payRequest = payRequest;
    }

    @Override
    public void onError(@Nullable Throwable throwable, @Nullable String s) {
        String errorMsg = throwable == null ? "" : throwable.getMessage();
        LogUtil.logError("---XsollaPayManager---x query product error code:" + s + "  message:" + errorMsg);
        provider.onPayFailure(activity, 40110, "QUERY_PRODUCT", "Query product failed.", XsollaPayManager.FAILURE_CODE, errorMsg);
    }

    @Override
    public void onSuccess(@NonNull VirtualCurrencyResponse virtualCurrencyResponse) {
        LogUtil.logDebug("---XsollaPayManager---" + virtualCurrencyResponse.getItems().toString());
        // Only emptiness is checked. The order is created for the requested SKU whether or not
        // that SKU appears in the list.
        if (virtualCurrencyResponse.getItems().isEmpty()) {
            LogUtil.logError("---XsollaPayManager---x queryProductInfo is isEmpty");
            provider.onPayFailure(activity, 40003, "QUERY_PRODUCT", "Product list is empty.", 49999, "Product list is empty.");
            return;
        }

        //传递SDK下单订单号
        CustomParameters parames = new CustomParameters.Builder()
                .addParam("sdkOrderId", new CustomParameters.Value.String(payRequest.getGatewayOrderId()))
                .build();
        // The gateway order id is sent as the custom parameter sdkOrderId. The sandbox flag comes
        // from the request, so the order and the later payment screen use the same environment.
        XStore.createOrderByItemSku(new CreateOrderCallback2(this), payRequest.getProductId(),
                new PaymentOptions(null, null, payRequest.isSandBox(), null, parames));
    }

}
