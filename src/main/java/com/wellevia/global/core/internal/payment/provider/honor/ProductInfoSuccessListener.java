/*
 * Handles the product lookup result on the pay path and then starts the Honor order intent. It
 * holds the provider, the activity and the sandbox flag for the rest of the chain. It passes
 * itself as parent to the intent's success and failure listeners, which is how they reach the
 * provider and activity. An empty lookup ends the payment with an error; otherwise it builds the
 * developer payload and asks Honor for an order intent.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import android.app.Activity;

import com.hihonor.iap.sdk.bean.ProductInfo;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;
import com.wellevia.global.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProductInfoSuccessListener implements OnSuccessListener<ProductInfoResult> {

    final HonorPaymentProvider provider;

    final List productIds;

    final Activity activity;

    final boolean isSandBox;


    ProductInfoSuccessListener(final HonorPaymentProvider provider, final List productIds, final Activity activity, final boolean isSandBox) {
        this.provider = provider;
        this.productIds = productIds;
        this.activity = activity;
        this.isSandBox = isSandBox;
    }

    @Override
    public void onSuccess(ProductInfoResult productInfoResult) {
        List<ProductInfo> productInfoList = productInfoResult.getProductInfos();
        List<String> productIdList = new ArrayList<>();
        for (ProductInfo productInfo : productInfoList) {
            productIdList.add(productInfo.getProductId());
        }
        provider.filterInvalidProducts(productIds, productIdList);

        // When Honor returns no products, checkout is never opened, and the failure uses 40003
        // with sub code 49999.
        if (productInfoList.isEmpty()) {
            LogUtil.logError("---HonorImpl---queryProductInfo is isEmpty");
            String errMsg = "Product list is empty.";
            provider.onPayFailure(activity, 40003, "QUERY_PRODUCT", errMsg, 49999, errMsg);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sdkOrderId", provider.orderInfo.gatewayOrderId);
        map.put("userId", provider.orderInfo.uid);
        // The payload ties the Honor order to the SDK order id and user id taken from orderInfo.
        String developPayload = provider.buildDeveloperPayload(map);
        LogUtil.logError("---HonorImpl---developPayLoad=" + developPayload + " isSandbox=" + isSandBox);
        // The product id for the order is read from orderInfo, not from the looked-up list.
        HonorIapApi.createOrderIntent(activity, provider.orderInfo.productId, developPayload, isSandBox, new ProductOrderIntentListener(this), new PurchaseFailureListener(this));
    }
}
