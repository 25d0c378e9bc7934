/*
 * Thin static wrappers over the Honor IAP client, one for each remote operation the Honor provider
 * uses: environment check, product lookup, order-intent creation, consumption and listing owned
 * purchases. Each call gets a client for the given activity, fills a request object and attaches
 * the caller's success and failure listeners to the returned task. Every result therefore arrives
 * asynchronously, and the methods themselves return nothing. Product lookup, order creation and
 * owned-purchase listing all use product type 0, which keeps the whole flow on the same kind of
 * item.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import android.app.Activity;

import com.hihonor.iap.sdk.Iap;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;

import java.util.List;

public class HonorIapApi {

    /**
     * Value passed to setNeedSandboxTest, only when the caller asks for a sandbox order.
     */
    private static final int SANDBOX_TEST = 1;

    public static void checkEnvReady(Activity activity, OnSuccessListener<IsEnvReadyResult> onSuccessListener, OnFailureListener onFailureListener) {
        IapClient mClient = Iap.getIapClient(activity);
        mClient.checkEnvReady().addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    public static void queryProducts(Activity activity, List<String> productIdList, OnSuccessListener<ProductInfoResult> onSuccessListener, OnFailureListener onFailureListener) {
        IapClient mClient = Iap.getIapClient(activity);
        ProductInfoReq req = new ProductInfoReq();
        req.setProductIds(productIdList);
        req.setProductType(0);    //“0”：消耗型商品
        mClient.getProductInfo(req).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * devPayload is the string ProductInfoSuccessListener builds from the SDK order id and user
     * id; it is attached unchanged to the order request.
     */
    static void createOrderIntent(Activity activity, String productId, String devPayload, boolean isSandBox, OnSuccessListener<ProductOrderIntentResult> onSuccessListener, OnFailureListener onFailureListener) {
        IapClient mClient = Iap.getIapClient(activity);
        ProductOrderIntentReq req = new ProductOrderIntentReq();
        req.setProductId(productId);
        req.setDeveloperPayload(devPayload);
        req.setProductType(0);
        // Without sandbox the flag is never set, so the request keeps the client's default.
        if (isSandBox) {
            req.setNeedSandboxTest(SANDBOX_TEST);
        }
        mClient.createProductOrderIntent(req).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    static void consumeProduct(Activity activity, String purchaseToken, OnSuccessListener<ConsumeResult> onSuccessListener, OnFailureListener onFailureListener) {
        IapClient mClient = Iap.getIapClient(activity);
        ConsumeReq req = new ConsumeReq();
        // The token comes from an owned or just-completed purchase record; consuming it is the
        // last step, run only after the server has confirmed the order.
        req.setPurchaseToken(purchaseToken);
        mClient.consumeProduct(req).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    static void obtainOwnedPurchases(Activity activity, OnSuccessListener<OwnedPurchasesResult> onSuccessListener, OnFailureListener onFailureListener) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        IapClient mClient = Iap.getIapClient(activity);
        req.setProductType(0); //“0”：消耗型商品

        mClient.obtainOwnedPurchases(req).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

}
