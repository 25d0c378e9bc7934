/*
 * Thin static wrapper over RuStorePayClient's singleton interactors. It converts plain ids and
 * payloads into RuStore model objects and attaches the caller's success and failure listeners.
 * initSdk only logs its arguments and does no SDK setup.
 */
package com.wellevia.global.core.internal.payment.provider.rustore;

import android.app.Activity;
import android.content.Intent;

import com.wellevia.global.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.ProductInteractor;
import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.SdkTheme;

public class RuStoreSdkApi {

    private static final String TAG = "---RuStoreSDKApi---";

    // 只记录初始化参数
    static void initSdk(Activity activity, String consoleApplicationId, String deeplinkScheme, boolean isDebug) {
        // Nothing is passed to the SDK here; the arguments are only written to the debug log.
        LogUtil.logDebug(TAG + "init consoleApplicationId=" + consoleApplicationId + " deeplinkScheme=" + deeplinkScheme + " isDebug=" + isDebug);
    }


    // 商品列表查询
    static void getProducts(List<String> productIds, OnSuccessListener<List<Product>> onSuccessListener, OnFailureListener onFailureListener) {
        LogUtil.logDebug(TAG + "getProducts: " + productIds);
        ProductInteractor productInteractor = RuStorePayClient.Companion.getInstance().getProductInteractor();
        // Ids are wrapped one by one in the given order. An empty input yields an empty ProductId
        // list, which is still sent to the SDK.
        List<ProductId> list = new ArrayList<>();
        for (String id : productIds) {
            list.add(new ProductId(id));
        }
        // Both listeners are attached to the returned task, and the SDK calls one of them with the
        // result.
        productInteractor.getProducts(list)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    // 购买
    static void purchase(String productId, String payload, OnSuccessListener<ProductPurchaseResult> onSuccessListener, OnFailureListener onFailureListener) {
        LogUtil.logDebug(TAG + "purchase productId=" + productId + " payload=" + payload);
        // The purchase is built from a ProductId plus the payload as DeveloperPayload, leaving the
        // other parameters null. It requests a ONE_STEP purchase shown in the LIGHT theme.
        RuStorePayClient.Companion.getInstance().getPurchaseInteractor()
                .purchase(new ProductPurchaseParams(new ProductId(productId), null, null, new DeveloperPayload(payload), null, null)
                        , PreferredPurchaseType.ONE_STEP, SdkTheme.LIGHT, null)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);

    }

    public static void proceedIntent(Intent intent) {
        LogUtil.logError(TAG + "onHandleIntent: " + intent);
        // Each intent is logged at error level, then handed to the SDK's intent interactor with
        // the same LIGHT theme used for purchases.
        RuStorePayClient.Companion.getInstance().getIntentInteractor().proceedIntent(intent, SdkTheme.LIGHT);
    }
}
