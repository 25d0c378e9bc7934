/*
 * Continues the pay flow after the single-product item query. If the store returns no item, the
 * payment fails with 40003. Otherwise it builds a developer payload from the gateway order, user,
 * role and server ids, Base64-encodes it, and launches the purchase. The instance keeps the
 * provider, the activity and the request, and hands itself to PurchaseCallback, which reaches the
 * provider and activity through these fields.
 */
package com.wellevia.global.core.internal.payment.provider.flexion;

import android.app.Activity;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.wellevia.global.base.utils.Base64Utils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProductQueryCallback implements OnQueryItemDetailsFinishedCallback {
    final FlexionPaymentProvider provider;
    /**
     * Holds the ids that were requested, here the single product id built in
     * FlexionPaymentProvider.pay.
     */
    final List productIdList;
    final Activity activity;
    final PayRequestBean payRequestBean;

    ProductQueryCallback(final FlexionPaymentProvider provider, final List productIdList, final Activity activity, final PayRequestBean payRequestBean) {
        this.provider = provider;
        this.productIdList = productIdList;
        this.activity = activity;
        this.payRequestBean = payRequestBean;
    }

    @Override
    public void onSuccess(ItemType itemType, Map<String, Item> itemMap) {
        List<String> itemsToBuyList = new ArrayList<>(itemMap.keySet());
        provider.filterInvalidProducts(productIdList, itemsToBuyList);

        // The emptiness check happens after filterInvalidProducts, so an unknown product id still
        // goes through that filtering before the payment fails.
        if (itemMap.isEmpty()) {
            LogUtil.logError("---FlexionPayImpl---queryProductInfo is isEmpty");
            provider.onPayFailure(activity, 40003,
                    "QUERY_PRODUCT",
                    "Product list is empty.", 49999, "Product list is empty.");
            return;
        }

        // The keys, including "severId", are passed as they stand to buildDeveloperPayload, so the
        // server that reads the payload sees exactly these names.
        Map map = new HashMap();
        map.put("orderId", payRequestBean.getGatewayOrderId());
        map.put("userId", payRequestBean.getUid());
        map.put("roleId", payRequestBean.getGameRoleId());
        map.put("severId", payRequestBean.getGameServerId());
        String payload = provider.buildDeveloperPayload(map);
        String developerPayloadBase64 = Base64Utils.base64Encode(payload);
        // The purchase uses the product id from the request, not a key from itemMap. The encoded
        // payload goes along as the developer payload.
        FlexionBillingService.launchPurchase(activity, payRequestBean.getProductId(), developerPayloadBase64, new PurchaseCallback(this));
    }

    @Override
    public void onError(BillingError billingError) {
        // 40110 marks a failed item query, as opposed to 40003 for a query that succeeded but came
        // back empty.
        provider.onPayFailure(activity, 40110,
                "QUERY_PRODUCT", "Query product failed.",
                BillingErrorCodes.toErrorCode(billingError), billingError.getDescription());
    }
}
